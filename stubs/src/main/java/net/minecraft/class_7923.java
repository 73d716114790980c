// Stand-in for Minecraft 1.20.1 (intermediary names): Registries. Touching a registry loads the vanilla entries that belong in it.
package net.minecraft;

public final class class_7923 {
    public static final class_2378<class_2248> field_41175 = new class_2370<>("block", "minecraft:air");
    public static final class_2378<class_1887> field_41176 = new class_2370<>("enchantment", null);
    public static final class_2378<class_1299<?>> field_41177 = new class_2370<>("entity_type", "minecraft:pig");
    public static final class_2378<class_1792> field_41178 = new class_2370<>("item", "minecraft:air");

    private class_7923() {}

    /** Loads the vanilla content, as the game's bootstrap does before any mod starts. */
    public static void bootstrap() {
        class_2246.field_10124.getClass();
        class_1802.field_8162.getClass();
        class_1893.field_9111.getClass();
        class_1299.field_6097.getClass();
    }
}
