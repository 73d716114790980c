// Stand-in for Minecraft 1.20.1 (intermediary names): PlayerInventory: 36 main slots (0-8 the hotbar), 4 armor slots (36 feet to 39 head) and the offhand (40).
package net.minecraft;

public class class_1661 implements class_1263 {
    public final class_1657 field_7546;
    private final class_1799[] slots = new class_1799[41];
    public int field_7545;

    public class_1661(class_1657 player) {
        this.field_7546 = player;
        java.util.Arrays.fill(slots, class_1799.field_8037);
    }

    @Override public int method_5439() { return slots.length; }
    @Override public class_1799 method_5438(int slot) { return slots[slot]; }
    @Override public void method_5447(int slot, class_1799 stack) { slots[slot] = stack; }
    public class_1799 method_7391() { return slots[field_7545]; }

    /** Merges the stack into like stacks, then empty main slots; what fits leaves the stack. True when all of it fit. */
    public boolean method_7394(class_1799 stack) {
        for (int i = 0; i < 36 && !stack.method_7960(); i++) {
            class_1799 s = slots[i];
            if (!s.method_7960() && s.method_31574(stack.method_7909()) && java.util.Objects.equals(s.method_7969(), stack.method_7969())) {
                int move = Math.min(stack.method_7947(), s.method_7914() - s.method_7947());
                s.method_7933(move);
                stack.method_7934(move);
            }
        }
        for (int i = 0; i < 36 && !stack.method_7960(); i++) {
            if (slots[i].method_7960()) {
                int move = Math.min(stack.method_7947(), stack.method_7914());
                class_1799 put = stack.method_7972();
                put.method_7939(move);
                slots[i] = put;
                stack.method_7934(move);
            }
        }
        return stack.method_7960();
    }
}
