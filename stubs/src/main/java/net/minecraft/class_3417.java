// Stand-in for Minecraft 1.20.1 (intermediary names): SoundEvents.
package net.minecraft;

/**
 * Holds three of the game's sounds.
 */
public final class class_3417 {
    public static final class_3414 field_14675 = new class_3414(new class_2960("item.axe.strip"));
    public static final class_3414 field_14846 = new class_3414(new class_2960("item.hoe.till"));
    public static final class_3414 field_15075 = new class_3414(new class_2960("entity.item.break"));

    private class_3417() {}
}
