// Stand-in for Minecraft 1.20.1 (intermediary names): TridentEntity, a thrown trident carrying its item stack.
package net.minecraft;

public class class_1685 extends class_1676 {
    private class_1799 field_7650;

    public class_1685(class_1937 world, class_1309 owner, class_1799 stack) {
        super(class_1299.field_6127, world);
        method_7432(owner);
        this.field_7650 = stack.method_7972();
    }
}
