// Stand-in for Minecraft 1.20.1 (intermediary names): EnchantmentHelper: reads and writes a stack's enchantments and picks random ones for the table.
package net.minecraft;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class class_1890 {
    private class_1890() {}

    public static class_2487 method_37426(class_2960 id, int level) {
        class_2487 tag = new class_2487();
        tag.method_10582("id", String.valueOf(id));
        tag.method_10575("lvl", (short) level);
        return tag;
    }

    private static Map<class_1887, Integer> fromNbt(class_2499 list) {
        Map<class_1887, Integer> out = new LinkedHashMap<>();
        for (class_2520 e : list) {
            class_2487 tag = (class_2487) e;
            class_1887 enchantment = class_7923.field_41176.method_10223(new class_2960(tag.method_10558("id")));
            // Unlike vanilla, the level is not clamped to 0–255 here, and a malformed id throws
            // instead of being skipped.
            if (enchantment != null) out.put(enchantment, tag.method_10550("lvl"));
        }
        return out;
    }

    public static Map<class_1887, Integer> method_8222(class_1799 stack) {
        return fromNbt(stack.method_31574(class_1802.field_8598) ? class_1772.method_7806(stack) : stack.method_7921());
    }

    public static int method_8225(class_1887 enchantment, class_1799 stack) {
        if (stack.method_7960() || enchantment == null) return 0;
        String id = String.valueOf(class_7923.field_41176.method_10221(enchantment));
        for (class_2520 e : stack.method_7921()) {
            class_2487 tag = (class_2487) e;
            // Ids compare as text here, so one stored without its namespace misses; vanilla parses
            // both into identifiers first.
            if (tag.method_10558("id").equals(id)) return Math.max(0, Math.min(255, tag.method_10550("lvl")));
        }
        return 0;
    }

    /** Writes the map as the stack's enchantments; a book instead gets each entry added to its stored ones, none removed. */
    public static void method_8214(Map<class_1887, Integer> enchantments, class_1799 stack) {
        boolean book = stack.method_31574(class_1802.field_8598);
        class_2499 list = new class_2499();
        for (Map.Entry<class_1887, Integer> e : enchantments.entrySet()) {
            if (e.getKey() == null) continue;
            list.add(method_37426(class_7923.field_41176.method_10221(e.getKey()), e.getValue()));
            if (book) class_1772.method_7807(stack, new class_1889(e.getKey(), e.getValue()));
        }
        if (list.isEmpty()) {
            if (stack.method_7969() != null) stack.method_7969().method_10551("Enchantments");
        } else if (!book) stack.method_7948().method_10566("Enchantments", list);
    }

    public static boolean method_49189(class_1799 stack) { return method_8225(class_1893.field_9099, stack) > 0; }

    /** Vanilla protection points (EPF) of the equipment against the source. */
    public static int method_8219(Iterable<class_1799> equipment, class_1282 source) {
        int total = 0;
        for (class_1799 stack : equipment) {
            // A book's stored enchantments count here through the getter above; vanilla reads only
            // each stack's own list.
            for (Map.Entry<class_1887, Integer> e : method_8222(stack).entrySet()) total += e.getKey().method_8181(e.getValue(), source);
        }
        return total;
    }

    /** Every enchantment with a level whose power range holds the power and whose kind fits the item. */
    public static List<class_1889> method_8229(int power, class_1799 stack, boolean treasureAllowed) {
        List<class_1889> out = new ArrayList<>();
        boolean book = stack.method_31574(class_1802.field_8529);
        for (class_1887 enchantment : class_7923.field_41176) {
            if (enchantment.method_8193() && !treasureAllowed) continue;
            if (!enchantment.method_25950()) continue;
            if (!book && !enchantment.field_9083.method_8177(stack.method_7909())) continue;
            for (int level = enchantment.method_8183(); level >= enchantment.method_8187(); level--) {
                if (power >= enchantment.method_8182(level) && power <= enchantment.method_20742(level)) {
                    out.add(new class_1889(enchantment, level));
                    break;
                }
            }
        }
        return out;
    }

    /** Draws weighted entries for the level, each later one compatible with those drawn. */
    public static List<class_1889> method_8230(class_5819 random, class_1799 stack, int level, boolean treasureAllowed) {
        List<class_1889> picked = new ArrayList<>();
        // Vanilla instead adds two rolls scaled by the item's enchantability, gives nothing for an
        // item with none, then spreads the total by up to 15%; here the bonus is a flat 0–4.
        int power = level + 1 + random.method_43048(5);
        List<class_1889> pool = method_8229(power, stack, treasureAllowed);
        while (!pool.isEmpty()) {
            class_1889 entry = pickWeighted(random, pool);
            picked.add(entry);
            for (Iterator<class_1889> it = pool.iterator(); it.hasNext();) {
                if (!it.next().field_9093.method_8188(entry.field_9093)) it.remove();
            }
            if (random.method_43048(50) > power) break;
            power /= 2;
        }
        return picked;
    }

    private static class_1889 pickWeighted(class_5819 random, List<class_1889> pool) {
        int total = pool.stream().mapToInt(e -> e.field_9093.method_8186().method_8197()).sum();
        int roll = random.method_43048(total);
        for (class_1889 e : pool) {
            roll -= e.field_9093.method_8186().method_8197();
            if (roll < 0) return e;
        }
        return pool.get(pool.size() - 1);
    }
}
