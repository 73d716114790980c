// Stand-in for Minecraft 1.20.1 (intermediary names): SwordItem.
package net.minecraft;

public class class_1829 extends class_1831 {
    public class_1829(class_1832 material, class_1792.class_1793 settings) {
        super(material, 3.0F, settings);
    }
}
