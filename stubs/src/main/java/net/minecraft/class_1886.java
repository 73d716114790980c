// Stand-in for Minecraft 1.20.1 (intermediary names): EnchantmentTarget: which items an enchantment's kind can go on.
package net.minecraft;

import java.util.function.Predicate;

public enum class_1886 {
    field_9068(i -> i instanceof class_1738),
    field_9074(i -> i instanceof class_1829),
    field_9069(i -> i instanceof class_1766),
    field_9070(i -> i instanceof class_1753),
    field_9081(i -> i instanceof class_1764),
    field_9082(class_1792::method_7846),
    field_9073(i -> i instanceof class_1835);

    private final Predicate<class_1792> accepts;

    class_1886(Predicate<class_1792> accepts) { this.accepts = accepts; }

    public boolean method_8177(class_1792 item) { return accepts.test(item); }
}
