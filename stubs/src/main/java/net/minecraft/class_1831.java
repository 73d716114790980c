// Stand-in for Minecraft 1.20.1 (intermediary names): ToolItem: an item made of a tool material, repaired with that material.
package net.minecraft;

public class class_1831 extends class_1792 {
    private final class_1832 material;
    protected final float attackDamage;

    public class_1831(class_1832 material, float attackDamage, class_1792.class_1793 settings) {
        super(settings.method_7895(material.method_8025()));
        this.material = material;
        this.attackDamage = attackDamage + material.method_8028();
    }

    public class_1832 method_8022() { return material; }
    public float attackDamage() { return attackDamage; }

    @Override
    public boolean method_7878(class_1799 stack, class_1799 ingredient) { return material.method_8023().test(ingredient); }

    @Override
    public boolean method_7879(class_1799 stack, class_1937 world, class_2680 state, class_2338 pos, class_1309 miner) {
        // A sword also loses only one point here, since the sword stub inherits this; vanilla
        // SwordItem loses two.
        if (!world.field_9236 && state.method_26214(world, pos) != 0.0F) stack.method_7956(1, miner, e -> {});
        return true;
    }
}
