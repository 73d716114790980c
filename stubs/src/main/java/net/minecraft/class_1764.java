// Stand-in for Minecraft 1.20.1 (intermediary names): CrossbowItem.
package net.minecraft;

public class class_1764 extends class_1792 {
    public class_1764(class_1792.class_1793 settings) { super(settings); }
}
