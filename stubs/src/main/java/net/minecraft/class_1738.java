// Stand-in for Minecraft 1.20.1 (intermediary names): ArmorItem and its Type.
package net.minecraft;

/**
 * Has no toughness, knockback resistance or attribute modifiers, unlike Minecraft's armor item.
 */
public class class_1738 extends class_1792 {
    private final class_1741 material;
    private final class_8051 type;

    public class_1738(class_1741 material, class_8051 type, class_1792.class_1793 settings) {
        super(settings.method_7895(material.method_48402(type)));
        this.material = material;
        this.type = type;
    }

    public class_8051 method_48398() { return type; }
    public int method_7687() { return material.method_48403(type); }

    @Override
    public boolean method_7878(class_1799 stack, class_1799 ingredient) { return material.method_7695().test(ingredient); }

    public enum class_8051 {
        field_41934, field_41935, field_41936, field_41937
    }
}
