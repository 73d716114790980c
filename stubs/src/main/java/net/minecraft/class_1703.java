// Stand-in for Minecraft 1.20.1 (intermediary names): ScreenHandler: a screen's slots.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only a slot list, with no sync id or stack syncing as Minecraft's handler has.
 */
public abstract class class_1703 {
    private final List<class_1735> slots = new ArrayList<>();

    protected class_1735 method_7621(class_1735 slot) {
        slots.add(slot);
        return slot;
    }

    public class_1735 method_7611(int index) { return slots.get(index); }

    public boolean method_7604(class_1657 player, int id) { return false; }
}
