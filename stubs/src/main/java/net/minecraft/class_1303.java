// Stand-in for Minecraft 1.20.1 (intermediary names): ExperienceOrbEntity: touching it gives its amount as experience; an orb
// that merged others (its count, saved as "Count") gives one amount a touch and is gone when its count runs out.
package net.minecraft;

public class class_1303 extends class_1297 {
    private int field_6159;
    private int field_27009 = 1;

    public class_1303(class_1937 world, double x, double y, double z, int amount) {
        super(class_1299.field_6044, world);
        method_5814(x, y, z);
        this.field_6159 = amount;
    }

    public int method_5919() { return field_6159; }

    @Override
    public void method_5694(class_1657 player) {
        if (world.field_9236 || method_31481()) return;
        player.method_7255(field_6159);
        if (--field_27009 == 0) method_31472();
    }

    public static void method_31493(class_3218 world, class_243 pos, int amount) {
        if (amount > 0) world.method_8649(new class_1303(world, pos.field_1352, pos.field_1351, pos.field_1350, amount));
    }

    @Override protected void method_5652(class_2487 nbt) {
        nbt.method_10569("Value", field_6159);
        nbt.method_10569("Count", field_27009);
    }

    @Override protected void method_5749(class_2487 nbt) {
        field_6159 = nbt.method_10550("Value");
        field_27009 = Math.max(nbt.method_10550("Count"), 1);
    }
}
