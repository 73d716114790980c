// Stand-in for Minecraft 1.20.1 (intermediary names): ToolMaterials: durability, mining speed, attack bonus and repair item.
package net.minecraft;

public enum class_1834 implements class_1832 {
    field_8922(59, 2.0F, 0.0F, "oak_planks"),
    field_8927(131, 4.0F, 1.0F, "cobblestone"),
    field_8923(250, 6.0F, 2.0F, "iron_ingot"),
    field_8930(1561, 8.0F, 3.0F, "diamond"),
    field_8929(32, 12.0F, 0.0F, "gold_ingot"),
    field_22033(2031, 9.0F, 4.0F, "netherite_ingot");

    private final int durability;
    private final float speed;
    private final float attackBonus;
    private final String repairItem;

    class_1834(int durability, float speed, float attackBonus, String repairItem) {
        this.durability = durability;
        this.speed = speed;
        this.attackBonus = attackBonus;
        this.repairItem = repairItem;
    }

    @Override public int method_8025() { return durability; }
    @Override public float method_8027() { return speed; }
    @Override public float method_8028() { return attackBonus; }
    /**
     * Repair takes only the one named item here; vanilla wood accepts any planks and stone its
     * stone-tool-materials tag.
     */
    @Override public class_1856 method_8023() { return class_1856.method_8091(class_7923.field_41178.method_10223(new class_2960(repairItem))); }
}
