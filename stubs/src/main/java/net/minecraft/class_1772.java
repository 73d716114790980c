// Stand-in for Minecraft 1.20.1 (intermediary names): EnchantedBookItem: keeps its enchantments under StoredEnchantments.
package net.minecraft;

public class class_1772 extends class_1792 {
    public class_1772(class_1792.class_1793 settings) { super(settings); }

    public static class_2499 method_7806(class_1799 stack) {
        class_2487 nbt = stack.method_7969();
        return nbt == null ? new class_2499() : nbt.method_10554("StoredEnchantments", 10);
    }

    /** Adds the entry, or raises the level of the same enchantment when the new one is higher. */
    public static void method_7807(class_1799 stack, class_1889 entry) {
        class_2499 list = method_7806(stack);
        String id = class_7923.field_41176.method_10221(entry.field_9093).toString();
        for (class_2520 e : list) {
            class_2487 tag = (class_2487) e;
            if (tag.method_10558("id").equals(id)) {
                if (tag.method_10550("lvl") < entry.field_9094) tag.method_10575("lvl", (short) entry.field_9094);
                return;
            }
        }
        list.add(class_1890.method_37426(class_7923.field_41176.method_10221(entry.field_9093), entry.field_9094));
        stack.method_7948().method_10566("StoredEnchantments", list);
    }
}
