// Stand-in for Minecraft 1.20.1 (intermediary names): ProjectileEntity, with its owner.
package net.minecraft;

/**
 * NBT read and write do nothing here, while Minecraft's projectile saves its owner's UUID.
 */
public class class_1676 extends class_1297 {
    private class_1297 owner;

    public class_1676(class_1299<?> type, class_1937 world) { super(type, world); }

    public class_1297 method_24921() { return owner; }
    public void method_7432(class_1297 owner) { this.owner = owner; }

    @Override protected void method_5652(class_2487 nbt) {}
    @Override protected void method_5749(class_2487 nbt) {}
}
