/*
 * Exercises the mod's combat enchantments on a live test server: bonus damage on player hits, the
 * reworked protection, chance and after-hit effects, and Leeching heals. Each test joins a fresh
 * player through TestServer and builds targets with mob. Damage is measured either with hit, which
 * attacks with a held weapon, or with taken, which refills the target and applies a damage source
 * directly. Chance outcomes are pinned by reseeding an entity's random with a value found by seed,
 * so an effect can be made to pass or fail on demand.
 */
package com.pelviria;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.function.Predicate;
import org.junit.jupiter.api.Test;

import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1676;
import net.minecraft.class_1799;
import net.minecraft.class_1890;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_5819;
import net.minecraft.class_8103;

/** The damage pipeline, the protection rework, after-hit effects and Leeching. */
class CombatEnchantTest {
    /** The item with enchantments given as id, level, id, level... */
    static class_1799 ench(String item, Object... enchants) {
        // Pairs are read two at a time. An odd count throws ArrayIndexOutOfBoundsException on the
        // last id, and a pair that is not a String then an Integer throws ClassCastException.
        class_1799 stack = TestServer.stack(item);
        for (int i = 0; i < enchants.length; i += 2) stack.method_7978(TestServer.enchantment((String) enchants[i]), (Integer) enchants[i + 1]);
        return stack;
    }

    static class_1309 mob(class_1299<?> type, float health) {
        // The entity is created but never added to the world, so it is only ever hit directly. The
        // given health is then set on it; for example 120 on the wither, which the first test
        // reads as 60 % of its maximum missing.
        class_1309 mob = (class_1309) type.method_5883(TestServer.get().method_30002());
        mob.method_6033(health);
        return mob;
    }

    static float hit(class_3222 player, class_1799 weapon, class_1309 target) {
        // The weapon replaces whatever is in the hand named by class_1268.field_5808; the Leeching
        // test uses field_5810 as the off hand. The result is health before minus health after, so
        // a kill reports only the health the target still had.
        player.method_6122(class_1268.field_5808, weapon);
        float before = target.method_6032();
        player.method_7324(target);
        return before - target.method_6032();
    }

    static float taken(class_1309 target, class_1282 source, float amount) {
        // Refilling first makes every call start from full, so damage from earlier hits or calls
        // never adds in. The result is maximum minus current, so it can never exceed the target's
        // maximum.
        target.method_6033(target.method_6063());
        target.method_5643(source, amount);
        return target.method_6063() - target.method_6032();
    }

    /** A seed for an entity's random whose rolls pass the test. */
    static long seed(Predicate<class_5819> rolls) {
        // Tries seeds from 0 upward with a fresh random for each, and loops forever if none
        // passes. The tests rely on a reseeded entity random drawing the same rolls the predicate
        // saw.
        for (long s = 0; ; s++) if (rolls.test(class_5819.method_43049(s))) return s;
    }

    static boolean near(float roll, float x) { return Math.abs(roll - x) < 0.005f; }

    static String effects(class_1309 e) {
        String out = "";
        for (class_1291 type : new class_1291[] {class_1294.field_5911, class_1294.field_5909, class_1294.field_5901}) {
            class_1293 i = e.method_6112(type);
            // Effects are listed in a fixed order, each either as its two values joined by a slash
            // or as a dash when absent; for example "20/1 - - " means only the first is present.
            out += i == null ? "- " : i.method_5584() + "/" + i.method_5578() + " ";
        }
        return out;
    }

    @Test
    void playerHitAddsCommittedAndSmashThenMultipliesDensityAndRecklessThenAddsSalvage() {
        class_3222 player = TestServer.join(0);
        class_1309 wither = mob(class_1299.field_6119, 120); // 60 % missing
        wither.method_5673(class_1304.field_6174, TestServer.stack("diamond_chestplate")); // 8 armor
        // Sword 7, Committed 2: +60/2*0.1*2 = 6, Smash 1: +0.8
        assertEquals(13.8f, hit(player, ench("diamond_sword", "souls:committed", 2, "souls:smash", 1), wither), 1e-3);

        // Smash capped at 10 a level, scaled by Density and Reckless; Salvage added after them.
        player.method_5673(class_1304.field_6174, ench("diamond_chestplate", "souls:reckless", 2));
        class_1309 zombie = mob(class_1299.field_6051, 20);
        // The first attribute is set to 150 so that Smash 5 would pass its cap and yields only 50.
        // The second raises the maximum to 200, so the expected 88.8 hit cannot kill the zombie
        // and all of it is measured.
        zombie.method_5996(class_5134.field_23724).method_6192(150);
        zombie.method_5996(class_5134.field_23716).method_6192(200);
        zombie.method_6033(200);
        class_1799 axe = ench("netherite_axe", "souls:smash", 5, "souls:density", 3, "souls:salvage", 3);
        // Worked: axe 10 plus Smash 50 is 60, times 1.15 for Density 3 and 1.2 for the attacker's
        // Reckless 2, giving 82.8; Salvage 3 then adds a flat 6.
        assertEquals((10 + 50) * 1.15f * 1.2f + 6, hit(player, axe, zombie), 1e-3);

        // Zero or less passes untouched; a mob attacker gets no bonus.
        assertEquals(0, taken(zombie, new class_1282(player, player), 0), 1e-6);
        assertEquals(3, taken(zombie, new class_1282(wither, wither), 3), 1e-6);
    }

    @Test
    void deflectMayNegateOnlyProjectileDamage() {
        class_3222 player = TestServer.join(0);
        player.method_5673(class_1304.field_6174, ench("diamond_chestplate", "souls:deflect", 3));
        class_1309 skeleton = mob(class_1299.field_6137, 20);
        class_1676 arrow = (class_1676) class_1299.field_6122.method_5883(player.method_37908());
        arrow.method_7432(skeleton);
        class_1282 shot = new class_1282(arrow, skeleton, class_8103.field_42247);
        // The low seed is kept and reused for the last check, so the final plain hit differs from
        // the first only in having no arrow. A first roll under 0.15 negates the arrow's 5; any
        // other roll lets it through.
        long low = seed(r -> r.method_43057() < 0.15f);
        player.method_6051().method_43052(low);
        assertEquals(0, taken(player, shot, 5), 1e-6);
        player.method_6051().method_43052(seed(r -> r.method_43057() >= 0.15f));
        assertEquals(5, taken(player, shot, 5), 1e-6);
        player.method_6051().method_43052(low);
        assertEquals(5, taken(player, new class_1282(skeleton, skeleton), 5), 1e-6);
    }

    @Test
    void protectionGivesTwoAndAHalfPercentCappedPlusOneTypeBonusCapped() {
        class_3222 player = TestServer.join(0);
        player.method_5673(class_1304.field_6169, ench("diamond_helmet", "protection", 4));
        player.method_5673(class_1304.field_6174, ench("diamond_chestplate", "protection", 4));
        player.method_5673(class_1304.field_6172, ench("diamond_leggings", "projectile_protection", 2));
        player.method_5673(class_1304.field_6166, ench("diamond_boots", "fire_protection", 4));
        class_1282 fire = new class_1282(null, null, class_8103.field_42246);
        // The stock protection sum for this armour against fire is 0, so every reduction below
        // comes from the rework alone.
        assertEquals(0, class_1890.method_8219(player.method_5661(), fire));
        // Worked: two Protection 4 pieces give 8 levels at 2.5 % each, which is 20 %, so 10
        // becomes 8. Fire Protection 4 adds another 20 % against fire (6), and Projectile
        // Protection 2 adds 10 % against projectiles (7).
        assertEquals(8, taken(player, new class_1282(null, null), 10), 1e-4);
        assertEquals(6, taken(player, fire, 10), 1e-4);
        assertEquals(7, taken(player, new class_1282(null, null, class_8103.field_42247), 10), 1e-4);
        // One type bonus only, in the order fire, blast, projectile.
        assertEquals(6, taken(player, new class_1282(null, null, class_8103.field_42247, class_8103.field_42246), 10), 1e-4);
        assertEquals(6, taken(player, new class_1282(null, null, class_8103.field_42249, class_8103.field_42246), 10), 1e-4);
        // Projectile plus field_42249 takes the blast bonus first. No blast protection is worn, so
        // only the base 20 % applies and the result is 8.
        assertEquals(8, taken(player, new class_1282(null, null, class_8103.field_42247, class_8103.field_42249), 10), 1e-4);

        // Protection 20 is capped at 48 %; with Fire Protection 8 the whole is capped at 75 %.
        String[] pieces = {"boots", "leggings", "chestplate", "helmet"};
        class_1304[] slots = {class_1304.field_6166, class_1304.field_6172, class_1304.field_6174, class_1304.field_6169};
        // Four Protection 5 pieces make 20 levels, or 50 %, held to 48 %, so fire takes 5.2. They
        // also replace the boots that carried Fire Protection.
        for (int i = 0; i < 4; i++) player.method_5673(slots[i], ench("diamond_" + pieces[i], "protection", 5));
        assertEquals(5.2f, taken(player, fire, 10), 1e-4);
        player.method_6118(class_1304.field_6166).method_7978(TestServer.enchantment("fire_protection"), 4);
        player.method_6118(class_1304.field_6169).method_7978(TestServer.enchantment("fire_protection"), 4);
        // Fire Protection 4 on two pieces adds 40 %. The total of 48 + 40 = 88 % is cut to 75 %,
        // leaving 2.5; the blast check that follows shows this bonus counts only against fire.
        assertEquals(2.5f, taken(player, fire, 10), 1e-4);
        assertEquals(5.2f, taken(player, new class_1282(null, null, class_8103.field_42249), 10), 1e-4);
    }

    @Test
    void afterHitFreezesWeakensStunsAndWearsArmor() {
        class_3222 player = TestServer.join(0);
        class_1309 zombie = mob(class_1299.field_6051, 20);
        hit(player, ench("diamond_sword", "souls:ice_aspect", 2), zombie);
        // Ice Aspect 2 sets the freeze value to 200, while a later level 1 hit leaves an existing,
        // higher 300 in place.
        assertEquals(200, zombie.method_32312());
        zombie.method_32317(300);
        hit(player, ench("diamond_sword", "souls:ice_aspect", 1), zombie);
        assertEquals(300, zombie.method_32312());

        zombie = mob(class_1299.field_6051, 20);
        zombie.method_5673(class_1304.field_6174, TestServer.stack("diamond_chestplate")); // 528
        zombie.method_5673(class_1304.field_6166, TestServer.stack("diamond_boots")); // 429
        class_1799 helmet = TestServer.stack("diamond_helmet");
        helmet.method_7948().method_10569("Unbreakable", 1);
        zombie.method_5673(class_1304.field_6169, helmet);
        class_1799 axe = ench("diamond_axe", "souls:weakening", 2, "souls:stun", 5, "souls:annihilation", 5);
        // This seed puts both rolls just above thresholds at 0.05 and 0.5, so both chance effects
        // fail. Only the first effect, which appears in both runs, is applied, and no armour is
        // worn down. The next seed puts both rolls just below.
        player.method_6051().method_43052(seed(r -> near(r.method_43057(), 0.055f) && near(r.method_43057(), 0.505f)));
        hit(player, axe, zombie);
        assertEquals("20/1 - - ", effects(zombie));
        assertEquals(0, zombie.method_6118(class_1304.field_6174).method_7919());

        player.method_6051().method_43052(seed(r -> near(r.method_43057(), 0.045f) && near(r.method_43057(), 0.495f)));
        hit(player, axe, zombie);
        assertEquals("20/1 30/4 30/2 ", effects(zombie));
        assertEquals(10, zombie.method_6118(class_1304.field_6174).method_7919());
        assertEquals(8, zombie.method_6118(class_1304.field_6166).method_7919());
        // The helmet's Unbreakable tag of 1 keeps it at 0 while the chestplate and boots are worn
        // down.
        assertEquals(0, helmet.method_7919());

        // A non-living target gets no after-hit effect.
        var arrow = class_1299.field_6122.method_5883(player.method_37908());
        player.method_6122(class_1268.field_5808, ench("diamond_sword", "souls:ice_aspect", 2));
        player.method_7324(arrow);
        assertEquals(0, arrow.method_32312());
    }

    @Test
    void leechingHealsFourPercentOfTheVictimsMaxHealthALevel() {
        class_3222 player = TestServer.join(0);
        player.method_6033(5);
        // The mob starts at 1 health so the hit kills it. Leeching 2 heals 8 % of its 80 maximum,
        // which is 6.4.
        hit(player, ench("diamond_sword", "souls:leeching", 2), mob(class_1299.field_6086, 1)); // 80 max
        assertEquals(5 + 6.4f, player.method_6032(), 1e-4);
        // A player victim (20 max): its own onDeath hands the kill on as well.
        class_3222 victim = TestServer.join(0);
        victim.method_6033(1);
        player.method_6033(4);
        hit(player, ench("diamond_sword", "souls:leeching", 2), victim);
        // The victim's 20 maximum gives 1.6 exactly once (4 + 1.6 = 5.6), so the kill is not
        // healed twice.
        assertEquals(5.6f, player.method_6032(), 1e-4);
        // No kill, or the sword in the off hand: no heal.
        hit(player, ench("diamond_sword", "souls:leeching", 2), mob(class_1299.field_6051, 20));
        player.method_6122(class_1268.field_5810, ench("diamond_sword", "souls:leeching", 2));
        // The Leeching sword sits in the off hand with an empty main hand, so even against a
        // 1-health target no heal is given.
        hit(player, class_1799.field_8037, mob(class_1299.field_6051, 1));
        assertEquals(5.6f, player.method_6032(), 1e-4);
    }
}
