/*
 * Checks how souls are earned through orbs: picking up an orb credits its amount as souls, vanilla
 * experience is switched off, listed blocks and dying mobs drop one orb each, and a data-pack
 * drops.json can replace the amounts. mine and kill each act one block further along x through the
 * shared counter, and orbsAt then finds orbs at the exact spot each should drop on. The drops.json
 * test writes the file and reloads, then restores the built-in table in a finally block so later
 * tests are unaffected.
 */
package com.pelviria;

import static org.junit.jupiter.api.Assertions.*;

import com.pelviria.data.SoulData;
import com.pelviria.util.SoulOrbGate;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;

/** Orbs, vanilla XP off, block and mob drops, drops.json. Area: x 2990-3100, z 3000. */
class SoulDropsTest {
    static final MinecraftServer S = TestServer.get();
    static final class_3218 W = S.method_30002();
    /**
     * Bumped before every mine and kill and never reset, so each spot is new even across tests in
     * the same run.
     */
    static int x = 3000;

    static List<Integer> orbsAt(double ox, double oy, double oz) {
        // Positions are compared with ==, so an orb that has moved, or lies off the expected
        // centre, is not found.
        return W.entities().stream().filter(e -> e instanceof class_1303 && e.method_23317() == ox
                && e.method_23318() == oy && e.method_23321() == oz)
                .map(e -> ((class_1303) e).method_5919()).toList();
    }

    static class_1799 tool(String item, String enchantment, int level) {
        class_1799 s = TestServer.stack(item);
        s.method_7978(TestServer.enchantment(enchantment), level);
        return s;
    }

    static List<Integer> mine(class_3222 p, String block, class_1799 tool) {
        class_2338 pos = new class_2338(++x, 64, 3000);
        W.method_8652(pos, TestServer.block(block).method_9564(), 3);
        p.method_6122(class_1268.field_5808, tool);
        // The break must succeed; the orbs are then looked for at the block's centre.
        assertTrue(p.field_13974.method_14266(pos));
        return orbsAt(x + 0.5, 64.5, 3000.5);
    }

    static List<Integer> kill(class_1299<? extends class_1309> type, class_1297 killer) {
        class_1309 mob = type.method_5883(W);
        mob.method_5814(++x, 64, 3000);
        W.method_8649(mob);
        // A null killer gives a source with no attacker. The orb is looked for at the mob's x and
        // at 64.5, half a block above where the mob stood.
        mob.method_5643(new class_1282(killer, killer), 1e6f);
        return orbsAt(x, 64.5, 3000);
    }

    static String stderrOf(Runnable run) {
        var old = System.err;
        var out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        // The old stream is put back in finally, so a run that throws does not leave System.err
        // captured.
        try { run.run(); } finally { System.setErr(old); }
        return out.toString();
    }

    @Test
    void touchingAnOrbGivesItsAmountAsSoulsOnce() {
        class_3222 p = TestServer.join(0);
        class_1303 orb = new class_1303(W, 3000, 70, 3000, 150);
        orb.method_5694(p);
        orb.method_5694(p);
        SoulData d = SoulData.get(p);
        // Worked: 150 souls pay 40 for level 1 and 102 for level 2, leaving 8, short of the 176
        // that level 3 needs. The second touch adds nothing because the orb is already gone.
        assertEquals(List.of(8L, 2L, 2L), List.of(d.getSouls(), (long) d.getLevel(), (long) d.getSkillPoints()));
        assertTrue(orb.method_31481());
        // The vanilla level, progress and total mirror the soul level, the 8/176 progress and the
        // 8 souls.
        assertEquals(List.of(2, 8f / 176, 8), List.of(p.field_7520, p.field_7510, p.field_7495));
        assertEquals(2, p.field_13987.sent.size());
        assertTrue(TestServer.lastChat(p).startsWith("✦ Soul Level 2!"));
        // An orb that merged two others (as saved in the world) gives all three amounts.
        class_2487 merged = new class_2487();
        merged.method_10569("Value", 50);
        merged.method_10569("Count", 3);
        orb = new class_1303(W, 3000, 70, 3000, 0);
        // Count 3 with Value 50 credits 150, taking souls from 8 to 158, which is still below 176.
        orb.method_5651(merged);
        orb.method_5694(p);
        assertEquals(List.of(158L, 2L), List.of(d.getSouls(), (long) d.getLevel()));
    }

    @Test
    void vanillaExperienceIsOff() {
        class_3222 p = TestServer.join(0);
        p.method_7255(50);
        p.method_7316(3);
        assertEquals(List.of(0, 0f, 0), List.of(p.field_7520, p.field_7510, p.field_7495));
        p.field_7520 = 30;
        // Even with the vanilla level set directly to 30, method_6110 gives 0.
        assertEquals(0, p.method_6110());
        assertEquals(List.of(), mine(p, "spawner", TestServer.stack("diamond_pickaxe")));

        class_2609 furnace = new class_2609(new class_2338(3000, 80, 3000), 1.0F);
        furnace.smelt();
        p.method_5814(2999.5, 80, 3000.5);
        furnace.takeOutput(p);
        assertEquals(List.of(), orbsAt(2999.5, 80, 3000.5));
        class_1303.method_31493(W, new class_243(2998.5, 80, 3000.5), 5);
        assertEquals(List.of(), orbsAt(2998.5, 80, 3000.5));
        // Each check uses its own position so the counts don't mix. A direct spawn is refused;
        // only an orb made inside SoulOrbGate.runAllowed is added.
        assertFalse(W.method_8649(new class_1303(W, 2997.5, 80, 3000.5, 5)));
        SoulOrbGate.runAllowed(() -> assertTrue(W.method_8649(new class_1303(W, 2996.5, 80, 3000.5, 5))));
        assertEquals(List.of(5), orbsAt(2996.5, 80, 3000.5));
    }

    @Test
    void listedBlocksDropOneSoulOrbAtTheirCentre() {
        class_3222 p = TestServer.join(0);
        // Soul Reap 2 on soul_sand gives 15, and silk touch stops soul_soil from dropping
        // anything. Stone is not listed, so Soul Reap 3 on it gives nothing.
        assertEquals(List.of(15), mine(p, "soul_sand", tool("diamond_shovel", "souls:soul_reap", 2)));
        assertEquals(List.of(5), mine(p, "sculk_catalyst", class_1799.field_8037));
        assertEquals(List.of(), mine(p, "soul_soil", tool("diamond_shovel", "minecraft:silk_touch", 1)));
        assertEquals(List.of(), mine(p, "stone", tool("diamond_pickaxe", "souls:soul_reap", 3)));
    }

    @Test
    void dyingMobsDropOneOrbScaledByTheBetterHand() {
        class_3222 p = TestServer.join(0);
        assertEquals(List.of(2), kill(class_1299.field_6093, p));
        p.method_5673(class_1304.field_6173, tool("diamond_sword", "souls:soul_reap", 1));
        // The other hand holds Soul Reap 3 and the zombie gives 20, so the higher level of the two
        // hands counts even when it is not the sword's.
        p.method_5673(class_1304.field_6171, tool("diamond_shovel", "souls:soul_reap", 3));
        assertEquals(List.of(20), kill(class_1299.field_6051, p));
        assertEquals(List.of(200), kill(class_1299.field_6119, null));
    }

    @Test
    void dropsJsonFromDataPackMissingOrBroken() throws Exception {
        class_3222 op = TestServer.join(4);
        class_1799 pick = TestServer.stack("iron_pickaxe");
        Path file = TestServer.runDir().resolve("world/datapacks/souls_drops/data/souls/drops.json");
        Files.createDirectories(file.getParent());
        try {
            Files.writeString(file, "{\"defaults\":{\"entity_per_heart\":1.5,\"entity_min\":4},\"blocks\":{\"minecraft:stone\":7}}");
            assertEquals(1, S.runCommand(op, "/reload"));
            // Stone now gives 7, and sculk_catalyst, which the pack leaves out, gives nothing, so
            // the pack's blocks replace the built-in list. The 450 is 1.5 times the wither's 300
            // maximum from CombatEnchantTest.
            assertEquals(List.of(7), mine(op, "stone", pick));
            assertEquals(List.of(), mine(op, "sculk_catalyst", pick));
            assertEquals(List.of(15), kill(class_1299.field_6093, null));
            assertEquals(List.of(450), kill(class_1299.field_6119, null));
            String log = stderrOf(() -> ResourceManagerHelper.get(class_3264.field_14190).listeners.stream()
                    .filter(l -> l.getFabricId().toString().equals("souls:drops"))
                    .forEach(l -> ((class_4013) l).method_14491(id -> Optional.empty())));
            assertTrue(log.contains("drops.json not found"), log);
            assertEquals(List.of(), mine(op, "stone", pick));
            assertEquals(List.of(5), mine(op, "sculk_catalyst", pick));
            assertEquals(List.of(200, 2), List.of(kill(class_1299.field_6119, null).get(0), kill(class_1299.field_6093, null).get(0)));
            Files.writeString(file, "{\"blocks\":{\"minecraft:stone\":\"lots\"}}");
            // A number given as a string fails the load, and the built-in amounts come back again:
            // stone gives nothing and sculk_shrieker gives 8.
            assertTrue(stderrOf(S::reload).contains("Failed to load drops.json"));
            assertEquals(List.of(), mine(op, "stone", pick));
            assertEquals(List.of(8), mine(op, "sculk_shrieker", pick));
        } finally {
            // Deleting the file and reloading in finally restores the built-in table for later
            // tests, as the soul_soil check after it shows.
            Files.delete(file);
            S.reload();
        }
        assertEquals(List.of(5), mine(op, "soul_soil", pick));
    }
}
