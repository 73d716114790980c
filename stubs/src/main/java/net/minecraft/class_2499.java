// Stand-in for Minecraft 1.20.1 (intermediary names): NbtList.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> items = new ArrayList<>();

    @Override public class_2520 get(int i) { return items.get(i); }
    @Override public int size() { return items.size(); }
    /**
     * Neither set nor add checks tag types; the game's list refuses an element whose type differs
     * from the one it holds.
     */
    @Override public class_2520 set(int i, class_2520 e) { return items.set(i, e); }
    @Override public void add(int i, class_2520 e) { items.add(i, e); }
    @Override public class_2520 remove(int i) { return items.remove(i); }
    @Override public byte method_10711() { return 9; }

    public String method_10608(int i) { return i < size() && get(i) instanceof class_2519 s ? s.method_10714() : ""; }

    @Override
    public class_2499 method_10707() {
        class_2499 copy = new class_2499();
        for (class_2520 e : items) copy.add(e.method_10707());
        return copy;
    }
}
