// Stand-in for Minecraft 1.20.1 (intermediary names): PickaxeItem.
package net.minecraft;

public class class_1810 extends class_1766 {
    public class_1810(class_1832 material, class_1792.class_1793 settings) {
        super(1.0F, material, class_3481.field_33715, settings);
    }
}
