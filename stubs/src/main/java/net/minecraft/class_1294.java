// Stand-in for Minecraft 1.20.1 (intermediary names): StatusEffects.
package net.minecraft;

public final class class_1294 {
    /**
     * Never registered, unlike Minecraft's status effects.
     */
    public static final class_1291 field_5911 = new class_1291("minecraft:weakness");
    public static final class_1291 field_5909 = new class_1291("minecraft:slowness");
    public static final class_1291 field_5901 = new class_1291("minecraft:mining_fatigue");

    private class_1294() {}
}
