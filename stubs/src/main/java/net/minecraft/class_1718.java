// Stand-in for Minecraft 1.20.1 (intermediary names): EnchantmentScreenHandler: three offers from the item and bookshelves; a click pays lapis and levels and enchants.
package net.minecraft;

import java.util.List;

/**
 * Bookshelves is a fixed field here, not counted around the table as in Minecraft.
 */
public class class_1718 extends class_1703 {
    private final class_1277 inventory = new class_1277(2);
    private final class_5819 random = class_5819.method_43047();
    private int seed;
    /** Bookshelves around the table; the offers' level costs grow with them. */
    public int bookshelves = 15;
    public final int[] field_7808 = new int[3];
    public final int[] field_7812 = {-1, -1, -1};
    public final class_1887[] offered = new class_1887[3];

    public class_1718(int syncId, class_1661 playerInventory, class_3914 context) {
        this.seed = playerInventory.field_7546.method_6051().method_43048(Integer.MAX_VALUE);
        method_7621(new class_1735(inventory, 0, 15, 47));
        method_7621(new class_1735(inventory, 1, 35, 47));
        inventory.onChange = this::updateOffers;
    }

    private void updateOffers() {
        class_1799 stack = inventory.method_5438(0);
        for (int i = 0; i < 3; i++) {
            field_7808[i] = 0;
            field_7812[i] = -1;
            offered[i] = null;
            if (stack.method_7960() || stack.method_7942()) continue;
            // With 15 shelves this gives 10, 21 and 32 every time, while Minecraft rolls the costs
            // and tops out at 30.
            field_7808[i] = Math.max(i + 1, (i + 1) * (1 + Math.min(bookshelves, 15)) * 2 / 3);
            List<class_1889> list = method_7637(stack, i, field_7808[i]);
            if (!list.isEmpty()) {
                // Minecraft shows a random entry of the list as the hint, not the first.
                offered[i] = list.get(0).field_9093;
                field_7812[i] = list.get(0).field_9094;
            }
        }
    }

    private List<class_1889> method_7637(class_1799 stack, int slot, int level) {
        random.method_43052(seed + slot);
        List<class_1889> list = class_1890.method_8230(random, stack, level, false);
        if (stack.method_31574(class_1802.field_8529) && list.size() > 1) list.remove(random.method_43048(list.size()));
        return list;
    }

    @Override
    public boolean method_7604(class_1657 player, int id) {
        class_1799 stack = inventory.method_5438(0);
        class_1799 lapis = inventory.method_5438(1);
        int cost = id + 1;
        boolean creative = player.method_31549().field_7477;
        if ((lapis.method_7947() < cost && !creative) || field_7808[id] <= 0 || stack.method_7960()
                || ((player.field_7520 < cost || player.field_7520 < field_7808[id]) && !creative)) {
            return false;
        }
        List<class_1889> list = method_7637(stack, id, field_7808[id]);
        if (list.isEmpty()) return false;
        player.method_7286(stack, cost);
        class_1799 result = stack;
        if (stack.method_31574(class_1802.field_8529)) {
            result = new class_1799(class_1802.field_8598);
            for (class_1889 entry : list) class_1772.method_7807(result, entry);
        } else {
            for (class_1889 entry : list) result.method_7978(entry.field_9093, entry.field_9094);
        }
        if (!creative) lapis.method_7934(cost);
        seed = player.method_6051().method_43048(Integer.MAX_VALUE);
        inventory.method_5447(0, result);
        return true;
    }
}
