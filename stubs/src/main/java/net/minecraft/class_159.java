// Stand-in for Minecraft 1.20.1 (intermediary names): SetNbtLootFunction: gives the stack a copy of the NBT.
package net.minecraft;

public final class class_159 {
    private class_159() {}

    public static class_117.class_118 method_677(class_2487 nbt) {
        return () -> stack -> {
            stack.method_7980(nbt.method_10553());
            return stack;
        };
    }
}
