// Stand-in for Minecraft 1.20.1 (intermediary names): AnvilScreenHandler: repairs with material, combines enchantments, costs levels and refuses 40 or more.
package net.minecraft;

import java.util.Map;

/**
 * Neither renames nor pools the durability of two worn items of one kind, as Minecraft's anvil
 * does.
 */
public class class_1706 extends class_4861 {
    private final class_3915 field_7770 = class_3915.method_17403();
    private int repairItemUsage;

    public class_1706(int syncId, class_1661 inventory, class_3914 context) {
        super(syncId, inventory, context);
    }

    public int method_17402() { return field_7770.method_17407(); }

    @Override
    public void method_24928() {
        int cost = 0;
        class_1799 left = field_22480.method_5438(0);
        class_1799 right = field_22480.method_5438(1);
        repairItemUsage = 0;
        if (left.method_7960()) {
            method_7611(2).method_48931(class_1799.field_8037);
            field_7770.method_17404(0);
            return;
        }
        class_1799 out = left.method_7972();
        if (!right.method_7960()) {
            if (out.method_7963() && out.method_7909().method_7878(left, right)) {
                while (repairItemUsage < right.method_7947() && out.method_7919() > 0) {
                    out.method_7974(out.method_7919() - Math.max(1, out.method_7936() / 4));
                    repairItemUsage++;
                    cost++;
                }
            } else if (right.method_31574(out.method_7909()) || right.method_31574(class_1802.field_8598)) {
                Map<class_1887, Integer> merged = class_1890.method_8222(out);
                for (Map.Entry<class_1887, Integer> e : class_1890.method_8222(right).entrySet()) {
                    class_1887 enchantment = e.getKey();
                    if (!enchantment.method_8192(left) && !left.method_31574(class_1802.field_8598)) continue;
                    // A conflicting enchantment is dropped for free here, while Minecraft adds one
                    // level of cost for each.
                    if (merged.keySet().stream().anyMatch(other -> other != enchantment && !other.method_8188(enchantment))) continue;
                    int have = merged.getOrDefault(enchantment, 0);
                    int level = have == e.getValue() ? Math.min(have + 1, enchantment.method_8183()) : Math.max(have, e.getValue());
                    merged.put(enchantment, level);
                    // Rare and very rare enchantments cost 5 and 10 per level here, against
                    // Minecraft's 4 and 8, which Minecraft also halves when the right item is an
                    // enchanted book.
                    cost += level * Math.max(1, 10 / enchantment.method_8186().method_8197());
                }
                class_1890.method_8214(merged, out);
            }
        }
        if (cost == 0) out = class_1799.field_8037; // nothing repaired or combined: no result
        cost += left.method_7928() + right.method_7928();
        field_7770.method_17404(cost);
        if (field_7770.method_17407() >= 40 && !field_22482.method_31549().field_7477) out = class_1799.field_8037;
        if (!out.method_7960()) out.method_7927(Math.max(left.method_7928(), right.method_7928()) * 2 + 1);
        method_7611(2).method_48931(out);
    }

    @Override
    protected boolean method_24927(class_1657 player, boolean present) {
        return (player.method_31549().field_7477 || player.field_7520 >= field_7770.method_17407()) && field_7770.method_17407() > 0;
    }

    @Override
    protected void method_24922(class_1657 player, class_1799 stack) {
        // Levels are paid even in creative, and the anvil never wears, unlike Minecraft.
        player.method_7316(-field_7770.method_17407());
        class_1799 right = field_22480.method_5438(1);
        if (repairItemUsage > 0 && right.method_7947() > repairItemUsage) right.method_7934(repairItemUsage);
        else field_22480.method_5447(1, class_1799.field_8037);
        field_22480.method_5447(0, class_1799.field_8037);
        field_7770.method_17404(0);
    }
}
