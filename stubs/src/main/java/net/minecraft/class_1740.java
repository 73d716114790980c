// Stand-in for Minecraft 1.20.1 (intermediary names): ArmorMaterials: durability is the piece's base (helmet 11, chestplate 16, leggings 15, boots 13) times the material's multiplier.
package net.minecraft;

/**
 * Only durability, protection and repair item are kept, while Minecraft's materials also carry
 * enchantability, toughness, knockback resistance and an equip sound.
 */
public enum class_1740 implements class_1741 {
    field_7892(15, new int[] {2, 6, 5, 2}, "iron_ingot"),
    field_7889(33, new int[] {3, 8, 6, 3}, "diamond"),
    field_21977(37, new int[] {3, 8, 6, 3}, "netherite_ingot");

    private static final int[] BASE = {11, 16, 15, 13};
    private final int multiplier;
    private final int[] protection;
    private final String repairItem;

    class_1740(int multiplier, int[] protection, String repairItem) {
        this.multiplier = multiplier;
        this.protection = protection;
        this.repairItem = repairItem;
    }

    @Override public int method_48402(class_1738.class_8051 type) { return BASE[type.ordinal()] * multiplier; }
    @Override public int method_48403(class_1738.class_8051 type) { return protection[type.ordinal()]; }
    @Override public class_1856 method_7695() { return class_1856.method_8091(class_7923.field_41178.method_10223(new class_2960(repairItem))); }
}
