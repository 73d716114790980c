/*
 * Drives the enchanting table, the anvil and the gated writes end to end, through players at
 * chosen soul levels and menus filled slot by slot. player() also records every cost the table
 * charges into the shared costs list and pushes the soul level to the client. table() and anvil()
 * place the inputs, so each test only clicks or takes output. Results are read through ench(), so
 * assertions compare whole enchantment maps. Besides the gates, the class checks the mod's
 * registrations, banned enchantments, some item durabilities and firework use while fall flying.
 */
package com.pelviria.enchant;

import static com.pelviria.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import com.pelviria.data.SoulData;
import java.util.*;
import org.junit.jupiter.api.Test;
import net.minecraft.*;

/** The enchantment jobs, each run through the stand-in server with the mod loaded. */
class EnchantJobsTest {
    /**
     * Static, so it collects costs from every player made by player() across tests. Clear it right
     * before reading it, as the table test does.
     */
    static final List<Integer> costs = new ArrayList<>();

    /** A server player at the soul level that records what the table charges. */
    static class_3222 player(int soul) {
        // Builds an anonymous subclass on method_51469 of a fresh join(0) player, with a random
        // id. Its method_7286 override records the cost and then calls super, so the charge itself
        // still happens.
        class_3222 p = new class_3222(get(), join(0).method_51469(), new GameProfile(UUID.randomUUID(), "Enchanter")) {
            @Override public void method_7286(class_1799 s, int cost) { costs.add(cost); super.method_7286(s, cost); }
        };
        SoulData.get(p).setLevel(soul);
        SoulData.syncToClient(p);
        return p;
    }

    static Map<class_1887, Integer> ench(class_1799 s) { return class_1890.method_8222(s); }

    /**
     * Written outside any apply context, so the level is stored uncapped.
     */
    static class_1799 book(class_1887 e, int lvl) {
        class_1799 b = stack("enchanted_book");
        class_1772.method_7807(b, new class_1889(e, lvl));
        return b;
    }

    /**
     * Sets bookshelves before filling the slots: slot 1 takes 3 lapis_lazuli and slot 0 the item.
     */
    static class_1718 table(class_3222 p, String item, int bookshelves) {
        class_1718 h = new class_1718(1, p.method_31548(), class_3914.field_17304);
        h.bookshelves = bookshelves;
        h.method_7611(1).method_7673(new class_1799(item("lapis_lazuli"), 3));
        h.method_7611(0).method_7673(stack(item));
        return h;
    }

    static class_1706 anvil(class_3222 p, class_1799 left, class_1799 right) {
        class_1706 a = new class_1706(1, p.method_31548(), class_3914.field_17304);
        a.method_7611(0).method_7673(left);
        a.method_7611(1).method_7673(right);
        return a;
    }

    @Test
    void all29AreRegisteredWithTheirRules() {
        get();
        // Counts every registered id whose namespace is souls.
        assertEquals(29, class_7923.field_41176.method_10235().stream().filter(id -> id.method_12836().equals("souls")).count());
        class_1887 tiller = enchantment("souls:tiller"), leeching = enchantment("souls:leeching"), reckless = enchantment("souls:reckless");
        assertSame(ModEnchantments.TILLER, tiller);
        // method_8183 is 2 for tiller and 5 for smash.
        assertEquals(2, tiller.method_8183());
        assertTrue(tiller.method_8192(stack("iron_hoe")));
        assertFalse(tiller.method_8192(stack("diamond_sword")));
        assertEquals(5, enchantment("souls:smash").method_8183());
        assertTrue(reckless.method_8192(stack("diamond_chestplate")));
        assertFalse(reckless.method_8192(stack("diamond_boots")));
        assertTrue(enchantment("souls:air_jump").method_8192(stack("diamond_boots")));
        // leeching and tiller sit on opposite sides of the method_8193 and method_25950 flags.
        assertTrue(leeching.method_8193());
        assertFalse(leeching.method_25950());
        assertTrue(!tiller.method_8193() && tiller.method_25950());
        // Treasure ones never come up on a book at the table.
        assertTrue(class_1890.method_8229(20, stack("book"), false).stream().noneMatch(e -> e.field_9093.method_8193()));
        // Values of method_8182 and method_20742 at level 2 for tiller and reckless. 17 is also
        // the power at which writeGatesKeepEnchantmentsTheItemAccepts expects tiller among book
        // picks.
        assertEquals(List.of(17, 42, 19, 39), List.of(tiller.method_8182(2), tiller.method_20742(2), reckless.method_8182(2), reckless.method_20742(2)));
    }

    @Test
    void enchantingTableClampsOffersChargesNothingAndSyncs() {
        class_3222 p40 = player(40), p15 = player(15), p0 = player(0);
        class_1718 t40 = table(p40, "diamond_sword", 15), t15 = table(p15, "diamond_sword", 15), t0 = table(p0, "diamond_sword", 15);
        // Equal offers at soul 40, 15 and 0 show that the choice of offers ignores soul level.
        // Only the levels in field_7812 are clamped.
        assertArrayEquals(t40.offered, t15.offered);
        // At least one level above 2 must exist, or the clamp below would check nothing.
        assertTrue(Arrays.stream(t40.field_7812).max().getAsInt() > 2);
        for (int i = 0; i < 3; i++) {
            // Each level is clamped to the player's top tier: soul 15 gives 2 and soul 0 gives 1,
            // so an offered 3 shows as 2 and 1.
            assertEquals(Math.min(t40.field_7812[i], 2), t15.field_7812[i]);
            assertEquals(Math.min(t40.field_7812[i], 1), t0.field_7812[i]);
        }
        costs.clear();
        // Button 0 succeeds, and method_7286 records a cost of 0.
        assertTrue(t15.method_7604(p15, 0));
        assertEquals(List.of(0), costs);
        assertTrue(ench(t15.method_7611(0).method_7677()).values().stream().allMatch(l -> l <= 2));
        // The last packet sent to p15 carries 15, its soul level, so the click itself sends a
        // sync.
        class_2748 sync = (class_2748) p15.field_13987.sent.get(p15.field_13987.sent.size() - 1);
        assertEquals(15, sync.method_11828());
        // Soul level 0 cannot pay the table's level check; the data is synced all the same.
        int sent = p0.field_13987.sent.size();
        assertFalse(t0.method_7604(p0, 0));
        // The failed click adds exactly one packet.
        assertEquals(sent + 1, p0.field_13987.sent.size());
        class_1718 books = table(p40, "book", 15);
        // A book at button 2 for soul 40 comes out as field_8598 with entries, and field_9101 is
        // not among them.
        assertTrue(books.method_7604(p40, 2));
        class_1799 out = books.method_7611(0).method_7677();
        assertTrue(out.method_31574(class_1802.field_8598) && !ench(out).isEmpty());
        assertFalse(ench(out).containsKey(class_1893.field_9101));
        // Outside a click nothing is capped.
        class_1799 sword = stack("diamond_sword");
        sword.method_7978(class_1893.field_9118, 5);
        assertEquals(5, ench(sword).get(class_1893.field_9118));
    }

    @Test
    void anvilCostsNothingCapsToTierAndGatesRepair() {
        class_3222 p15 = player(15), p40 = player(40);
        class_1799 axe = stack("diamond_axe");
        axe.method_7927(50);
        // One book with field_9131 at 5 plus field_9101. For soul 15 the result keeps only
        // field_9131, lowered to 2.
        class_1799 b = book(class_1893.field_9131, 5);
        class_1772.method_7807(b, new class_1889(class_1893.field_9101, 1));
        class_1706 a = anvil(p15, axe, b);
        // method_17402 reports 0 for this combine.
        assertEquals(0, a.method_17402());
        class_1799 got = a.takeOutput(p15);
        assertEquals(Map.of(class_1893.field_9131, 2), ench(got));

        class_1799 sword = stack("diamond_sword");
        // method_8214 outside an apply context keeps level 5. method_7974(1000) and method_7927(7)
        // set the values checked after the repair.
        class_1890.method_8214(Map.of(class_1893.field_9118, 5), sword);
        sword.method_7974(1000);
        sword.method_7927(7);
        // A copy goes to p15, so the original sword reaches p40 unchanged.
        a = anvil(p15, sword.method_7972(), stack("diamond"));
        // For soul 15 the tier-5 entry leaves the output slot empty and sends an action bar hint.
        // Stripping the § codes leaves a prefix and the text formatUnlockHint gives for tier 5.
        assertTrue(a.method_7611(2).method_7677().method_7960());
        assertEquals("✦ Requires soul level 40 for enchant tier 5.", p15.actionBar.get(p15.actionBar.size() - 1).replaceAll("§.", ""));
        assertTrue(a.takeOutput(p15).method_7960());

        a = anvil(p40, sword, stack("diamond"));
        got = a.takeOutput(p40);
        // One diamond takes off 1561 / 4, which is 390 in integer division, so 1000 becomes 610.
        // 1561 is the diamond sword's method_7841, as netheriteDurability asserts.
        assertEquals(1000 - 1561 / 4, got.method_7919());
        // The 7 set by method_7927 comes back as 0 on the output.
        assertEquals(0, got.method_7928());
        assertEquals(5, ench(got).get(class_1893.field_9118));
        // Mistake: only the left slot filled, so there is nothing to take.
        a = anvil(p40, stack("diamond_sword"), class_1799.field_8037);
        assertTrue(a.takeOutput(p40).method_7960());
        assertFalse(a.method_7611(0).method_7677().method_7960());
    }

    @Test
    void anvilCombinesTwoBooksAsTheGameWritesBooks() {
        // Soul 48 allows tier 5, and soul 13 only tier 2.
        class_3222 p48 = player(48), p13 = player(13);
        class_1799 got = anvil(p48, book(class_1893.field_9118, 2), book(class_1893.field_9118, 2)).takeOutput(p48);
        // Two books at 2 combine into 3.
        assertEquals(Map.of(class_1893.field_9118, 3), ench(got));
        // Writing a book only adds or raises, so the cap can't lower it: Smash III shows but can't be taken.
        class_1706 a = anvil(p13, book(ModEnchantments.SMASH, 2), book(ModEnchantments.SMASH, 2));
        assertEquals(Map.of(ModEnchantments.SMASH, 3), ench(a.method_7611(2).method_7677()));
        assertTrue(a.takeOutput(p13).method_7960());
        // Neither input slot is emptied when the take fails.
        assertFalse(a.method_7611(0).method_7677().method_7960() || a.method_7611(1).method_7677().method_7960());
    }

    @Test
    void writeGatesKeepEnchantmentsTheItemAccepts() {
        get();
        class_1887 tiller = enchantment("souls:tiller");
        class_1799 sword = stack("diamond_sword");
        // The gated method_7978 drops tiller on a sword, which does not accept it. On a book it
        // keeps it, in the list method_7921 returns.
        sword.method_7978(tiller, 1);
        assertTrue(ench(sword).isEmpty());
        class_1799 book = stack("enchanted_book");
        book.method_7978(tiller, 1);
        assertEquals(1, book.method_7921().size());
        // method_8214 filters the same way: field_9118 at 3 stays on the sword and tiller at 2 is
        // dropped, while the book keeps tiller.
        class_1890.method_8214(Map.of(class_1893.field_9118, 3, tiller, 2), sword);
        assertEquals(Map.of(class_1893.field_9118, 3), ench(sword));
        class_1890.method_8214(Map.of(tiller, 2), book);
        assertEquals(Map.of(tiller, 2), ench(book));
        class_1799 axe = stack("diamond_axe");
        // Every entry method_8229 picks for an axe at power 20 is one the axe accepts.
        List<class_1889> entries = class_1890.method_8229(20, axe, true);
        assertFalse(entries.isEmpty());
        assertTrue(entries.stream().allMatch(e -> e.field_9093.method_8192(axe)));
        // 17 equals tiller.method_8182(2), and at that power tiller can be picked for a book.
        assertTrue(class_1890.method_8229(17, stack("book"), true).stream().anyMatch(e -> e.field_9093 == tiller));
    }

    @Test
    void mendingAndUnbreakingAreBanned() {
        class_3222 p40 = player(40);
        // One book holds field_9101, field_9119 at 3 and field_9118 at 3. At soul 40 only
        // field_9118 reaches the sword.
        class_1799 b = book(class_1893.field_9101, 1);
        class_1772.method_7807(b, new class_1889(class_1893.field_9119, 3));
        class_1772.method_7807(b, new class_1889(class_1893.field_9118, 3));
        assertEquals(Map.of(class_1893.field_9118, 3), ench(anvil(p40, stack("diamond_sword"), b).takeOutput(p40)));
        // Both are rejected by a sword and a chestplate and have both flags false. Both fail
        // canUse at level 1 even for soul 40, and neither is picked at any power from 1 to 56 in
        // steps of 5.
        for (class_1887 e : List.of(class_1893.field_9101, class_1893.field_9119)) {
            assertFalse(e.method_8192(stack("diamond_sword")));
            assertFalse(e.method_8192(stack("diamond_chestplate")));
            assertFalse(e.method_25950());
            assertFalse(e.method_25949());
            assertFalse(EnchantGate.canUse(p40, e, 1));
            for (int power = 1; power < 60; power += 5) {
                assertTrue(class_1890.method_8229(power, stack("book"), true).stream().noneMatch(x -> x.field_9093 == e));
            }
        }
        // The book still holds both, so it is not fully allowed, while field_9118 at 5 fits soul
        // 40's tier.
        assertFalse(EnchantGate.stackFullyAllowed(p40, b));
        assertTrue(EnchantGate.canUse(p40, class_1893.field_9118, 5));
    }

    @Test
    void netheriteDurability() {
        get();
        // Fixed method_7841 values. The netherite sword and pickaxe share 12496, and the diamond
        // sword's 1561 is the figure the anvil repair divides by 4.
        assertEquals(List.of(1320, 1920, 1800, 1560), List.of("helmet", "chestplate", "leggings", "boots").stream()
                .map(s -> item("netherite_" + s).method_7841()).toList());
        assertEquals(List.of(12496, 12496, 528, 1561), List.of("netherite_sword", "netherite_pickaxe", "diamond_chestplate", "diamond_sword")
                .stream().map(s -> item(s).method_7841()).toList());
    }

    @Test
    void rocketGivesNoBoostWhileFallFlying() {
        class_3222 p = join(0);
        // Three rockets in the main hand. While fall flying, the use consumes none and leaves the
        // x velocity at 0.0.
        p.method_6122(class_1268.field_5808, new class_1799(item("firework_rocket"), 3));
        p.setFallFlying(true);
        p.field_13974.method_14256(p, p.method_37908(), p.method_6047(), class_1268.field_5808);
        assertEquals(3, p.method_6047().method_7947());
        assertEquals(0.0, p.method_18798().field_1352);
        p.setFallFlying(false);
        // When not fall flying, the use returns field_5811 and the count stays at 3.
        assertEquals(class_1269.field_5811, p.field_13974.method_14256(p, p.method_37908(), p.method_6047(), class_1268.field_5808));
        assertEquals(3, p.method_6047().method_7947());
    }
}
