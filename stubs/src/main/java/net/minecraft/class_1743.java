// Stand-in for Minecraft 1.20.1 (intermediary names): AxeItem. Using it on a block is left to vanilla's behaviour, which this stand-in doesn't model (it passes).
package net.minecraft;

public class class_1743 extends class_1766 {
    public class_1743(class_1832 material, class_1792.class_1793 settings) {
        super(5.0F, material, class_3481.field_33713, settings);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        return super.method_7884(context);
    }
}
