// Stand-in for Minecraft 1.20.1 (intermediary names): EntityAttributes.
package net.minecraft;

public final class class_5134 {
    public static final class_1320 field_23716 = new class_1320("minecraft:generic.max_health", 20.0);
    public static final class_1320 field_23719 = new class_1320("minecraft:generic.movement_speed", 0.7);
    public static final class_1320 field_23724 = new class_1320("minecraft:generic.armor", 0.0);

    private class_5134() {}
}
