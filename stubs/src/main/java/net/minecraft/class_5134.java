// Stand-in for Minecraft 1.20.1 (intermediary names): EntityAttributes.
package net.minecraft;

/**
 * Holds three of the game's attributes.
 */
public final class class_5134 {
    public static final class_1320 field_23716 = new class_1320("minecraft:generic.max_health");
    public static final class_1320 field_23719 = new class_1320("minecraft:generic.movement_speed");
    public static final class_1320 field_23724 = new class_1320("minecraft:generic.armor");

    private class_5134() {}
}
