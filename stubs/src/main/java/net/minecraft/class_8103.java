// Stand-in for Minecraft 1.20.1 (intermediary names): DamageTypeTags.
package net.minecraft;

public final class class_8103 {
    /**
     * Members are only what the stub adds; the game loads them from data.
     */
    public static final class_6862<class_8110> field_42246 = new class_6862<>("is_fire");
    public static final class_6862<class_8110> field_42247 = new class_6862<>("is_projectile");
    public static final class_6862<class_8110> field_42249 = new class_6862<>("is_explosion");

    private class_8103() {}
}
