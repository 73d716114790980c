// Stand-in for Minecraft 1.20.1 (intermediary names): ShearsItem: loses a point on every block it mines.
package net.minecraft;

public class class_1820 extends class_1792 {
    public class_1820(class_1792.class_1793 settings) { super(settings); }

    @Override
    public boolean method_7879(class_1799 stack, class_1937 world, class_2680 state, class_2338 pos, class_1309 miner) {
        if (!world.field_9236) stack.method_7956(1, miner, e -> {});
        return state.method_26164(class_3481.field_15503);
    }

    @Override
    public float method_7865(class_1799 stack, class_2680 state) {
        return state.method_26164(class_3481.field_15503) ? 15.0F : 1.0F;
    }
}
