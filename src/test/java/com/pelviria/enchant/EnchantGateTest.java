/*
 * Checks the EnchantGate rules and the write gates that EnchantApplyContext switches on, using
 * joined players whose soul level is set through SoulData. The player helper fixes the soul level
 * that every gate reads. The raw helper plants entries straight into a stack's tag, so tests can
 * start from stacks that no gated write would produce. Capping is checked to return a new stack
 * and leave its input alone. Tier blocking is checked apart from entries that are dropped for
 * other reasons. The begin/end pair must wrap the writes, with end in a finally block.
 */
package com.pelviria.enchant;

import static com.pelviria.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pelviria.data.SoulData;
import java.util.Map;
import org.junit.jupiter.api.Test;
import net.minecraft.*;

/** The rules the enchantment jobs rest on: tiers, capping, blocked tiers, write caps and exclusions. */
class EnchantGateTest {
    /**
     * Joins through join(0) and sets the soul level that every EnchantGate check reads.
     */
    static class_3222 player(int soul) {
        class_3222 p = join(0);
        SoulData.get(p).setLevel(soul);
        return p;
    }

    /** Writes an entry as a stack could carry it from elsewhere (old worlds, commands), past the write gates. */
    static void raw(class_1799 s, class_1887 e, int lvl) {
        class_2499 list = s.method_7921();
        list.add(class_1890.method_37426(class_7923.field_41176.method_10221(e), lvl));
        // Stores the grown list back under the Enchantments key, so the entry skips method_7978,
        // whose gate drops entries the item does not accept (see
        // writeGatesKeepEnchantmentsTheItemAccepts).
        s.method_7948().method_10566("Enchantments", list);
    }

    @Test
    void tiersAtTheirEdges() {
        // Pairs of tier and minimum soul level: tiers 0 and 1 need none and each later tier adds
        // 10. Tier 6, above the top, still asks for 40.
        int[][] minSoul = {{0, 0}, {1, 0}, {2, 10}, {3, 20}, {4, 30}, {5, 40}, {6, 40}};
        for (int[] c : minSoul) assertEquals(c[1], EnchantGate.minSoulLevelForTier(c[0]), "tier " + c[0]);
        // Pairs of soul level and highest usable tier at each edge. They fit soul / 10 + 1 capped
        // at 5, so 19 gives 2 and 500 gives 5.
        int[][] maxTier = {{0, 1}, {9, 1}, {10, 2}, {19, 2}, {20, 3}, {29, 3}, {30, 4}, {39, 4}, {40, 5}, {500, 5}};
        for (int[] c : maxTier) assertEquals(c[1], EnchantGate.maxTierForSoul(c[0]), "soul " + c[0]);
        // Tier 4 names soul 30, the same minimum as in the table above.
        assertEquals("Requires soul level 30 for enchant tier 4.", EnchantGate.formatUnlockHint(4));
    }

    @Test
    void capStackToPlayerAndHighestBlockedTier() {
        // By the edges above, soul 15 allows tiers up to 2 and soul 40 up to 5.
        class_3222 p15 = player(15), p40 = player(40);
        class_1799 sword = stack("diamond_sword");
        raw(sword, class_1893.field_9118, 5);
        raw(sword, class_1893.field_9124, 1);
        raw(sword, class_1893.field_9101, 1);
        raw(sword, enchantment("souls:tiller"), 1);
        // Expected result: field_9118 lowered from 5 to 2 and field_9124 kept at 1. field_9101 is
        // dropped because canUse rejects it at any level (see EnchantJobsTest), and tiller is
        // dropped because a sword does not accept it.
        class_1799 capped = EnchantGate.capStackToPlayer(p15, sword);
        assertEquals(Map.of(class_1893.field_9118, 2, class_1893.field_9124, 1), class_1890.method_8222(capped));
        // The input still holds all four entries, so capping builds a new stack.
        assertEquals(4, class_1890.method_8222(sword).size());
        assertTrue(EnchantGate.stackFullyAllowed(p15, capped));
        // 5 is the highest tier p15 cannot use. p40 gets 0 though the sword keeps two entries it
        // may not have, so this count covers tiers only and stackFullyAllowed reports the rest.
        assertEquals(5, EnchantGate.highestBlockedTier(p15, sword));
        assertEquals(0, EnchantGate.highestBlockedTier(p40, sword));
        assertEquals(0, EnchantGate.highestBlockedTier(p15, capped));
        assertFalse(EnchantGate.stackFullyAllowed(p40, sword));
        class_1799 plain = stack("diamond_axe");
        plain.method_7974(3);
        // A stack with no entries keeps its tag as it was, compared as text.
        assertEquals(plain.method_7969().toString(), EnchantGate.capStackToPlayer(p15, plain).method_7969().toString());
        // The empty stack comes back as the same instance.
        assertSame(class_1799.field_8037, EnchantGate.capStackToPlayer(p15, class_1799.field_8037));
        assertFalse(EnchantGate.canUseTier(p15, 3));
        assertTrue(EnchantGate.canUseTier(p15, 2));
    }

    @Test
    void writesInsideAnApplyAreCappedAndMendingDropped() {
        class_3222 p15 = player(15);
        class_1799 sword = stack("diamond_sword"), book = stack("enchanted_book");
        // begin with soul 15 caps writes at tier 2 until end. end sits in finally so a failing
        // assertion cannot leave the context active for later tests.
        EnchantApplyContext.begin(p15);
        try {
            assertEquals(2, EnchantApplyContext.maxTier());
            // Inside the context field_9118 at 5 goes in as 2, and on the book field_9118 at 4
            // becomes 2. field_9101 is dropped whether written through method_7807 or method_7978.
            sword.method_7978(class_1893.field_9118, 5);
            class_1772.method_7807(book, new class_1889(class_1893.field_9101, 1));
            class_1772.method_7807(book, new class_1889(class_1893.field_9118, 4));
            book.method_7978(class_1893.field_9101, 1);
        } finally {
            EnchantApplyContext.end();
        }
        assertFalse(EnchantApplyContext.isActive());
        assertEquals(Map.of(class_1893.field_9118, 2), class_1890.method_8222(sword));
        assertEquals(Map.of(class_1893.field_9118, 2), class_1890.method_8222(book));
        // The book's entries from method_7807 are not in the list method_7921 returns, and the
        // gated method_7978 write added nothing there.
        assertTrue(book.method_7921().isEmpty());
        // After end the same write keeps level 4, so the cap applies only between begin and end.
        class_1772.method_7807(book, new class_1889(class_1893.field_9118, 4));
        assertEquals(4, class_1890.method_8222(book).get(class_1893.field_9118));
    }

    /** A souls enchantment by path, else the vanilla one. */
    static class_1887 ench(String path) {
        class_1887 e = enchantment("souls:" + path);
        return e != null ? e : enchantment(path);
    }

    @Test
    void exclusionPairsHoldBothWays() {
        get();
        // Each comma-separated item holds two paths split on the space, and ench looks each one up
        // under souls first.
        String pairs = "leeching fire_aspect,leeching ice_aspect,ice_aspect fire_aspect,smash sharpness,smash smite,"
                + "smash bane_of_arthropods,density weakening,stun annihilation,committed unbreaking,harvester unbreaking,"
                + "acceleration efficiency,salvage fortune,salvage silk_touch,salvage excavation,excavation fortune,"
                + "excavation silk_touch,clipping fortune,clipping silk_touch,clipping timber,reckless deflect";
        for (String pr : pairs.split(",")) {
            class_1887 a = ench(pr.split(" ")[0]), b = ench(pr.split(" ")[1]);
            // Fails if either side accepts the other, so each exclusion is checked in both
            // directions.
            assertFalse(a.method_8188(b) || b.method_8188(a), pr);
        }
        // These pairs must stay compatible, checked one way only.
        for (String pr : "timber fortune,smash committed,density stun,reckless protection".split(",")) {
            assertTrue(ench(pr.split(" ")[0]).method_8188(ench(pr.split(" ")[1])), pr);
        }
        // An enchantment is not compatible with itself.
        assertFalse(enchantment("souls:tiller").method_8188(enchantment("souls:tiller")));
    }
}
