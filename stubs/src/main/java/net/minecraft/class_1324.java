// Stand-in for Minecraft 1.20.1 (intermediary names): EntityAttributeInstance: base value plus modifiers (add, then multiply base, then multiply total).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_1324 {
    private double base;
    private final Map<UUID, class_1322> modifiers = new LinkedHashMap<>();

    public class_1324(double base) {
        this.base = base;
    }

    public void method_6192(double base) { this.base = base; }
    public void method_6200(UUID id) { modifiers.remove(id); }

    public void method_26837(class_1322 modifier) {
        if (modifiers.putIfAbsent(modifier.method_6189(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
    }

    /**
     * Not clamped to the attribute's range, unlike Minecraft; base 1, add 1, multiply-base 0.5
     * gives 2 + 1 = 3.
     */
    public double method_6194() {
        double v = base;
        for (class_1322 m : modifiers.values()) if (m.method_6182() == class_1322.class_1323.field_6328) v += m.method_6186();
        double out = v;
        for (class_1322 m : modifiers.values()) if (m.method_6182() == class_1322.class_1323.field_6330) out += v * m.method_6186();
        for (class_1322 m : modifiers.values()) if (m.method_6182() == class_1322.class_1323.field_6331) out *= 1.0 + m.method_6186();
        return out;
    }
}
