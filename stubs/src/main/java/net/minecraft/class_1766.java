// Stand-in for Minecraft 1.20.1 (intermediary names): MiningToolItem: fast on the blocks of its tag.
package net.minecraft;

public class class_1766 extends class_1831 {
    private final class_6862<class_2248> effective;

    public class_1766(float attackDamage, class_1832 material, class_6862<class_2248> effective, class_1792.class_1793 settings) {
        super(material, attackDamage, settings);
        this.effective = effective;
    }

    @Override
    public float method_7865(class_1799 stack, class_2680 state) {
        return state.method_26164(effective) ? method_8022().method_8027() : 1.0F;
    }
}
