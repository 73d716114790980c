/*
 * Checks enchantments that work while worn or held, each observed after server ticks: Reckless and
 * Flee attribute changes, the Air Jump boost, and Mineral Sense's repeating ore count. Items are
 * built with CombatEnchantTest.ench and put into slots on a joined test player. The assertions
 * read attribute values through maxHealth and speed, read velocity and fall distance, or read the
 * messages collected in the player's actionBar list.
 */
package com.pelviria;

import static com.pelviria.CombatEnchantTest.ench;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1268;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.server.MinecraftServer;

/** Reckless and Flee attributes, Air Jump, Mineral Sense. */
class EquipmentEnchantTest {
    /**
     * Both read the attribute's current value, so modifiers from worn gear are included.
     */
    static double maxHealth(class_3222 p) { return p.method_5996(class_5134.field_23716).method_6194(); }
    static double speed(class_3222 p) { return p.method_5996(class_5134.field_23719).method_6194(); }

    @Test
    void recklessLowersMaxHealthAndFleeAddsSpeedWhileWornWithoutStacking() {
        MinecraftServer server = TestServer.get();
        class_3222 player = TestServer.join(0);
        player.method_5673(class_1304.field_6174, ench("diamond_chestplate", "souls:reckless", 1));
        player.method_5673(class_1304.field_6172, ench("diamond_leggings", "souls:flee", 3));
        server.tick();
        server.tick();
        // After two ticks, Reckless 1 still leaves 12 and Flee 3 still gives 0.115, so applying
        // them on every tick does not stack the modifiers.
        assertEquals(12, maxHealth(player), 1e-9);
        assertEquals(12, player.method_6032(), 1e-6);
        assertEquals(0.1 * 1.15, speed(player), 1e-9);

        player.method_5673(class_1304.field_6174, class_1799.field_8037);
        player.method_5673(class_1304.field_6172, class_1799.field_8037);
        server.tick();
        assertEquals(20, maxHealth(player), 1e-9);
        // Removing the gear puts the maximum back to 20, but health stays at 12 and is not
        // refilled.
        assertEquals(12, player.method_6032(), 1e-6);
        assertEquals(0.1, speed(player), 1e-9);
        // On the wrong slot the enchant does nothing.
        player.method_5673(class_1304.field_6172, ench("diamond_chestplate", "souls:reckless", 3));
        server.tick();
        assertEquals(20, maxHealth(player), 1e-9);
    }

    @Test
    void airJumpBoostsOncePerTimeInTheAirAndLandingGivesItBack() {
        MinecraftServer server = TestServer.get();
        class_3222 player = TestServer.join(0);
        class_3222 plain = TestServer.join(0);
        player.method_5673(class_1304.field_6166, ench("diamond_boots", "souls:air_jump", 1));
        for (class_3222 p : new class_3222[] {player, plain}) {
            p.method_24830(false);
            p.method_18800(0.2, -0.5, 0);
            // Both players start falling at -0.5 with fall distance 3. The server ticks once per
            // loop pass, so the enchanted player also gets the second tick with the key still
            // held, and that tick must not boost it again.
            p.field_6017 = 3;
            p.method_6100(true);
            server.tick();
        }
        assertEquals(0.42, player.method_18798().field_1351, 1e-9);
        assertEquals(0, player.field_6017, 1e-9);
        assertEquals(-0.5, plain.method_18798().field_1351, 1e-9);
        assertEquals(3, plain.field_6017, 1e-9);

        // A second press in the same time in the air does nothing.
        player.method_6100(false);
        server.tick();
        player.method_18800(0, -0.3, 0);
        player.method_6100(true);
        server.tick();
        assertEquals(-0.3, player.method_18798().field_1351, 1e-9);

        // Landing, then a jump from the ground: the air jump is back.
        player.method_24830(true);
        player.method_6100(false);
        server.tick();
        player.method_6043();
        player.method_24830(false);
        player.method_18800(0, -0.1, 0);
        // No tick runs between this press and the check, so the boost happens when the press is
        // set. The earlier tick on the ground is what gave the air jump back.
        player.method_6100(true);
        assertEquals(0.42, player.method_18798().field_1351, 1e-9);

        // The jump key held down from the ground into the air is no new press.
        player.method_24830(true);
        // The key is still pressed from the step before, so leaving the ground only keeps it held,
        // and the 0.3 velocity is left as it is.
        server.tick();
        player.method_24830(false);
        player.method_18800(0, 0.3, 0);
        server.tick();
        assertEquals(0.3, player.method_18798().field_1351, 1e-9);
    }

    @Test
    void mineralSenseCountsOresWithinEightBlocksEverySecond() {
        MinecraftServer server = TestServer.get();
        class_3222 player = TestServer.join(0);
        // This spot is far from the other tests' areas, so no placed ore overlaps theirs.
        player.method_5814(5000.5, 64, 5000.5);
        class_2338 o = player.method_24515();
        // Seven of these count: every ore whose offsets are each within 8, including the corner at
        // -8 -8 -8, so the range is a cube rather than a sphere. Stone and the two ores at 9 and
        // -9 are left out.
        for (String b : ("coal_ore 1 0 0,iron_ore -8 -8 -8,diamond_ore 8 0 0,gold_ore 0 8 8,nether_quartz_ore 0 -3 0,nether_gold_ore 2 2 2,"
                + "ancient_debris 0 0 -8,stone 1 1 1,coal_ore 9 0 0,diamond_ore 0 -9 0").split(",")) {
            String[] w = b.split(" ");
            class_2338 pos = o.method_10069(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
            server.method_30002().method_8652(pos, TestServer.block(w[0]).method_9564(), 3);
        }
        player.method_6122(class_1268.field_5808, ench("diamond_pickaxe", "souls:mineral_sense", 1));
        // Waits up to 20 ticks for the first message. The next 19 ticks add none and the 20th adds
        // one, so the count repeats every 20 ticks. § codes are stripped before comparing.
        for (int i = 0; i < 20 && player.actionBar.isEmpty(); i++) server.tick();
        assertEquals("✦ Ores nearby: 7", player.actionBar.get(0).replaceAll("§.", ""));
        for (int i = 0; i < 19; i++) server.tick();
        assertEquals(1, player.actionBar.size());
        server.tick();
        assertEquals(2, player.actionBar.size());

        // A plain pickaxe, or the enchanted one in the off hand, shows nothing.
        player.method_6122(class_1268.field_5810, player.method_6047());
        player.method_6122(class_1268.field_5808, TestServer.stack("diamond_pickaxe"));
        for (int i = 0; i < 40; i++) server.tick();
        assertEquals(2, player.actionBar.size());
    }
}
