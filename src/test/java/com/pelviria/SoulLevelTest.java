/*
 * Checks the soul level rules end to end on a test server: the /souls commands from a player and
 * from the console, the experience bar that mirrors the soul level, saving and loading SoulData,
 * and what a death takes and a respawn gives back. bar compares the last packet sent with the
 * player's own level fields. state reads SoulData's four counters, and die moves a player to a
 * fresh x before a lethal hit. The final test calls SoulData's level-cost and wealth methods
 * directly.
 */
package com.pelviria;

import static com.pelviria.SoulDropsTest.orbsAt;
import static com.pelviria.TestServer.lastChat;
import static org.junit.jupiter.api.Assertions.*;

import com.pelviria.data.SoulData;
import java.util.List;
import org.junit.jupiter.api.Test;

import net.minecraft.*;
import net.minecraft.server.MinecraftServer;

/** Commands, join, XP bar, NBT, death, level rules. Area: x 3500, z 3000. */
class SoulLevelTest {
    static final MinecraftServer S = TestServer.get();

    static List<String> last(class_3222 p, int n) {
        // Takes the last n chat lines, with each § code stripped.
        return p.chat.subList(p.chat.size() - n, p.chat.size()).stream().map(s -> s.replaceAll("§.", "")).toList();
    }

    static void bar(class_3222 p, int level, float progress, int total) {
        // The last packet must be the bar update; any other type throws ClassCastException.
        class_2748 b = (class_2748) p.field_13987.sent.get(p.field_13987.sent.size() - 1);
        assertEquals(List.of(level, progress, total), List.of(b.method_11828(), b.method_11830(), b.method_11827()));
        assertEquals(List.of(level, progress, total), List.of(p.field_7520, p.field_7510, p.field_7495));
    }

    static List<Long> state(class_3222 p) {
        SoulData d = SoulData.get(p);
        return List.of((long) d.getLevel(), d.getSouls(), (long) d.getSkillPoints(), (long) d.getAppliedSkills().size());
    }

    static void die(class_3222 p, double x, class_3222 killer) {
        p.method_5814(x, 64, 3000);
        p.method_5643(new class_1282(killer, killer), 1000f);
    }

    @Test
    void infoAndSkillsForPlayerAndConsole() {
        class_3222 op = TestServer.join(4);
        S.runCommand(op, "/souls add 150");
        assertEquals(1, S.runCommand(op, "/souls info"));
        // Souls are shown in hundredths: 8 souls print as 0.08, and the 176 needed for level 3 as
        // 1.76.
        assertEquals("Souls: 0.08 | Level: 2 | Points: 2 | Next: 1.76", lastChat(op));
        assertEquals(1, S.runCommand(op, "/souls skills"));
        assertEquals(List.of("✦ Skills system is coming soon.",
                "Level up still earns skill points — spend them when skills launch."), last(op, 2));
        int lines = S.consoleLines.size();
        // From the console, info returns 0 and prints nothing, while skills still answers.
        assertEquals(0, S.runConsoleCommand("souls info"));
        assertEquals(lines, S.consoleLines.size());
        assertEquals(1, S.runConsoleCommand("souls skills"));
        assertEquals(List.of("Skills system is coming soon."), S.consoleLines.subList(lines, S.consoleLines.size()));
    }

    @Test
    void addLevelsUpSyncsAndRefusesBadInputAndPlainPlayers() {
        class_3222 op = TestServer.join(4);
        assertEquals(1, S.runCommand(op, "/souls add 150"));
        assertEquals(List.of("✦ Soul Level 2! (+2 levels, +2 skill points reserved — skills coming soon)",
                "Added 1.50 souls."), last(op, 2));
        bar(op, 2, 8f / 176, 8);
        // 8 + 168 is exactly 176, so level 3 is reached with 0 left over.
        S.runCommand(op, "/souls add 168");
        assertEquals(List.of("✦ Soul Level 3! (+1 skill point reserved — skills coming soon)", "Added 1.68 souls."), last(op, 2));
        bar(op, 3, 0f, 0);
        assertEquals(0, S.runCommand(op, "/souls add 0"));
        // Zero is refused by the argument's minimum of 1 before the command runs.
        assertEquals("Integer must not be less than 1, found 0", lastChat(op));
        class_3222 plain = TestServer.join(0);
        assertEquals(0, S.runCommand(plain, "/souls add 150"));
        assertTrue(plain.chat.get(plain.chat.size() - 1).startsWith("§c"));
        // Both a permission-0 player and the console are refused, so only op's counters change.
        assertEquals(0, S.runConsoleCommand("souls add 150"));
        assertEquals(List.of(3L, 0L, 3L, 0L), state(op));
        assertEquals(List.of(0L, 0L, 0L, 0L), state(plain));
    }

    @Test
    void setLevelAndResetSyncTheBar() {
        class_3222 op = TestServer.join(4);
        SoulData d = SoulData.get(op);
        d.setSouls(100);
        assertEquals(1, S.runCommand(op, "/souls setlevel 0"));
        assertEquals("Level set to 0.", lastChat(op));
        // At level 0 the 100 souls exceed the 40 needed, but setlevel does not level up, and the
        // progress is held at 0.999. At level 7 it becomes 100/1428.
        bar(op, 0, 0.999f, 100);
        S.runCommand(op, "/souls setlevel 7");
        bar(op, 7, 100f / 1428, 100);
        assertEquals(0, S.runCommand(op, "/souls setlevel -1"));
        assertEquals("Integer must not be less than 0, found -1", lastChat(op));
        d.setSkillPoints(4);
        d.addSkill("souls:swift");
        assertEquals(1, S.runCommand(op, "/souls reset"));
        assertEquals("Full reset performed.", lastChat(op));
        assertEquals(List.of(0L, 0L, 0L, 0L), state(op));
        bar(op, 0, 0f, 0);
    }

    @Test
    void saveLoadAndJoinCarryTheSoulData() {
        class_3222 p = TestServer.join(4);
        S.runCommand(p, "/souls add 4000");
        SoulData d = SoulData.get(p);
        d.addSkill("souls:a");
        d.addSkill("souls:b");
        List.of("m1", "m1", "m2").forEach(d::addModifierId);
        // 4000 souls reach level 7 with 954 left. The modifier ids keep their order and duplicates
        // through the round trip.
        class_2487 nbt = S.save(p);
        assertEquals(7, nbt.method_10562("SoulsData").method_10550("Level"));
        SoulData back = SoulData.get(S.load(p.method_7334(), nbt));
        assertEquals(List.of(954L, 7, 7), List.of(back.getSouls(), back.getLevel(), back.getSkillPoints()));
        assertEquals(d.getAppliedSkills(), back.getAppliedSkills());
        assertEquals(List.of("m1", "m1", "m2"), back.getActiveModifierIds());

        class_3222 fresh = TestServer.join(0);
        assertEquals("Souls | Level 0 | Enchant tier up to 1 (I=0 II=10 III=20 IV=30 V=40) | Skills: coming soon", lastChat(fresh));
        bar(fresh, 0, 0f, 0);
        d.setLevel(25);
        class_3222 again = S.join(p.method_7334().getName(), 4, S.save(p));
        // Level 25 passes the III=20 step but not IV=30, so the tier shown is 3.
        assertTrue(lastChat(again).startsWith("Souls | Level 25 | Enchant tier up to 3 "));
        bar(again, 25, 954f / SoulData.soulsForLevel(26), 954);
    }

    @Test
    void deathSplitsTheWealthAndRespawnRebuildsTheKeptPartOnce() {
        class_3222 p = TestServer.join(4);
        SoulData.get(p).setSkillPoints(3);
        // With no souls, death only reports that fact and drops nothing; skill points survive it.
        die(p, 3500.5, null);
        assertEquals("Death: no souls to lose.", lastChat(p));
        p = S.respawn(p);
        assertEquals(List.of(0L, 0L, 3L, 0L), state(p));
        S.runCommand(p, "/souls add 1250");
        SoulData.get(p).addSkill("souls:swift");
        assertEquals(List.of(5L, 321L, 8L, 1L), state(p));
        die(p, 3501.5, TestServer.join(0));
        // Worked: level 5 with 321 souls is 1250 in all. 75 % rounded down (937) is kept, 18 %
        // (225) drops as orbs of at most 100 each, and the 88 left over is erased; the counters
        // stay at zero until respawn.
        assertEquals("Death: kept 9.37 | dropped 2.25 | erased 0.88", lastChat(p));
        assertEquals(List.of(100, 100, 25), orbsAt(3501.5, 64.5, 3000));
        assertEquals(List.of(0L, 0L, 0L, 0L), state(p));
        int lines = p.chat.size();
        // A second death call adds no chat and no orbs.
        p.method_6078(new class_1282(null, null));
        assertEquals(lines, p.chat.size());
        assertEquals(3, orbsAt(3501.5, 64.5, 3000).size());

        // The kept part is saved with the dead player, so a stop before the respawn loses none of it.
        class_2487 saved = S.save(p);
        // On respawn, 929 of the stored 937 rebuilds levels 1 to 5 and 8 souls remain; the applied
        // skill is not restored.
        assertEquals(937, saved.method_10562("SoulsPendingDeath").method_10537("Keep"));
        p = S.respawn(S.load(p.method_7334(), saved));
        assertEquals(List.of(5L, 8L, 8L, 0L), state(p));
        assertFalse(S.save(p).method_10545("SoulsPendingDeath"));
        bar(p, 5, 8f / 941, 8);
        die(p, 3502.5, null);
        // 937 gives 702 kept, 168 dropped and 67 erased. The 702 rebuilds level 4 (578) with 124
        // left.
        assertEquals("Death: kept 7.02 | dropped 1.68 | erased 0.67", lastChat(p));
        assertEquals(List.of(100, 68), orbsAt(3502.5, 64.5, 3000));
        p = S.respawn(p);
        assertEquals(List.of(4L, 124L, 8L, 0L), state(p));
        S.runCommand(p, "/souls setlevel 0");
        SoulData.get(p).setSouls(4);
        die(p, 3503.5, null);
        // 4 souls keep 3 and drop 0, and no orb is made for a zero amount.
        assertEquals("Death: kept 0.03 | dropped 0.00 | erased 0.01", lastChat(p));
        assertEquals(List.of(), orbsAt(3503.5, 64.5, 3000));
        assertEquals(List.of(), orbsAt(3500.5, 64.5, 3000));
        assertEquals(List.of(0L, 3L, 8L, 0L), state(S.respawn(p)));
    }

    @Test
    void levelCostBandsLevelUpAcrossBandsAndWealthRebuild() {
        // Every level below 1 costs 40. The cost jumps at the band edges: 5 to 6, 15 to 16, 30 to
        // 31 and 50 to 51.
        int[][] costs = {{-3, 40}, {0, 40}, {1, 40}, {2, 102}, {5, 351}, {6, 941}, {15, 3552}, {16, 6617},
                {30, 17530}, {31, 31779}, {50, 69935}, {51, 126529}};
        for (int[] c : costs) assertEquals(c[1], SoulData.soulsForLevel(c[0]), "level " + c[0]);
        class_3222 p = TestServer.join(0);
        SoulData d = SoulData.get(p);
        d.setLevel(4);
        // tryLevelUp pays 351 for level 5 and 941 for level 6, leaving 10, and adds 2 skill
        // points.
        d.setSouls(351 + 941 + 10);
        d.tryLevelUp(p);
        assertEquals(List.of(6L, 10L, 2L, 0L), state(p));
        d.setLevel(2);
        // Wealth at level 2 with 10 souls is 40 + 102 + 10 = 152.
        assertEquals(152, d.getTotalWealth());
        // 3046 is the cost of levels 1 to 7, so 1427 stays short of level 8's 1428, while one more
        // soul reaches it. A negative wealth clears to level 0 with 0 souls.
        d.applyWealthAfterDeath(3046 + 1427);
        assertEquals(List.of(7L, 1427L), state(p).subList(0, 2));
        d.applyWealthAfterDeath(3046 + 1428);
        assertEquals(List.of(8L, 0L), state(p).subList(0, 2));
        d.applyWealthAfterDeath(-5);
        assertEquals(List.of(0L, 0L), state(p).subList(0, 2));
    }
}
