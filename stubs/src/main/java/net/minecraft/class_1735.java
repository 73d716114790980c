// Stand-in for Minecraft 1.20.1 (intermediary names): Slot, one place of an inventory shown in a screen.
package net.minecraft;

public class class_1735 {
    private final class_1263 inventory;
    private final int index;

    public class_1735(class_1263 inventory, int index, int x, int y) {
        this.inventory = inventory;
        this.index = index;
    }

    public class_1799 method_7677() { return inventory.method_5438(index); }
    public boolean method_7681() { return !method_7677().method_7960(); }
    public void method_7673(class_1799 stack) { inventory.method_5447(index, stack); }

    /** Sets the stack without telling the screen, so no result is recomputed. */
    public void method_48931(class_1799 stack) {
        if (inventory instanceof class_1277 simple) {
            Runnable quiet = simple.onChange;
            simple.onChange = () -> {};
            try { inventory.method_5447(index, stack); } finally { simple.onChange = quiet; }
        } else {
            inventory.method_5447(index, stack);
        }
    }

    public boolean method_7674(class_1657 player) { return true; }
}
