// Stand-in for Minecraft 1.20.1 (intermediary names): RecipeType.
package net.minecraft;

public final class class_3956<T extends class_1860<?>> {
    public static final class_3956<class_3955> field_17545 = new class_3956<>("crafting");
    private final String id;

    private class_3956(String id) { this.id = id; }

    /**
     * This gives minecraft:crafting, while the game's crafting type prints plain crafting.
     */
    @Override public String toString() { return "minecraft:" + id; }
}
