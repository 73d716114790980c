// Stand-in for Minecraft 1.20.1 (intermediary names): FireworkRocketItem: while fall-flying, a use boosts the user forward and spends one rocket.
package net.minecraft;

public class class_1781 extends class_1792 {
    public class_1781(class_1792.class_1793 settings) { super(settings); }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (!user.method_6128()) return class_1271.method_22430(stack);
        if (!world.field_9236) {
            class_243 v = user.method_18798();
            user.method_18800(v.field_1352 * 1.5 + 0.5, v.field_1351, v.field_1350 * 1.5);
            if (!user.method_31549().field_7477) stack.method_7934(1);
        }
        return class_1271.method_29237(stack, world.field_9236);
    }
}
