/*
 * Creates and registers the mod's custom enchantments and keeps each registered instance in a
 * public static field. register() builds each one through restricted() or armor(), which pack a
 * rarity, a target or equipment slot, a maximum level, an item predicate and a treasure flag into
 * a RestrictedEnchantment or RestrictedArmorEnchantment, then passes it to reg() with its id. The
 * fields stay null until register() runs, and the exclusion checks in both enchantment classes
 * compare against these fields, so register() must be called before those checks can match any
 * custom pair.
 */
package com.pelviria.enchant;

import com.pelviria.PelviRia;

import java.util.function.Predicate;

import net.minecraft.class_1304;
import net.minecraft.class_1738;
import net.minecraft.class_1743;
import net.minecraft.class_1753;
import net.minecraft.class_1764;
import net.minecraft.class_1766;
import net.minecraft.class_1794;
import net.minecraft.class_1799;
import net.minecraft.class_1810;
import net.minecraft.class_1820;
import net.minecraft.class_1821;
import net.minecraft.class_1829;
import net.minecraft.class_1831;
import net.minecraft.class_1835;
import net.minecraft.class_1886;
import net.minecraft.class_1887;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class ModEnchantments {
    private ModEnchantments() {
    }

    /**
     * Each field is assigned once, inside register(), from the value reg() returns; read before
     * that, it is null.
     */
    public static class_1887 COMMITTED;
    public static class_1887 LEECHING;
    public static class_1887 ICE_ASPECT;
    public static class_1887 SMASH;
    public static class_1887 DENSITY;
    public static class_1887 WEAKENING;
    public static class_1887 STUN;
    public static class_1887 ANNIHILATION;
    public static class_1887 RECKLESS;
    public static class_1887 DEFLECT;
    public static class_1887 FLEE;
    public static class_1887 AIR_JUMP;
    public static class_1887 ASSISTED_AIM;
    public static class_1887 COMPACT_FIRE;
    public static class_1887 PASSIVE_CHARGE;
    public static class_1887 ANTIGRAVITY;
    public static class_1887 SOUL_REAP;
    public static class_1887 TILLER;
    public static class_1887 HARVESTER;
    public static class_1887 EXCAVATION;
    public static class_1887 PATHMAKER;
    public static class_1887 ACCELERATION;
    public static class_1887 MINERAL_SENSE;
    public static class_1887 SALVAGE;
    public static class_1887 ECHO;
    public static class_1887 DEBARKER;
    public static class_1887 TIMBER;
    public static class_1887 LEAFBLOWER;
    public static class_1887 CLIPPING;

    /**
     * Each entry gives rarity, target (or slot, for armor), maximum level, the predicate that
     * decides which stacks are accepted, and the treasure flag; ten entries pass true, which makes
     * method_8193 return true and method_25950 return false for them.
     */
    public static void register() {
        // Predicates test the stack's item with instanceof, so subclasses of the named item
        // classes match as well.
        COMMITTED = reg("committed", restricted(class_1887.class_1888.field_9088, class_1886.field_9074, 3,
                s -> s.method_7909() instanceof class_1829, false));
        // LEECHING is built before ICE_ASPECT is assigned even though each excludes the other; the
        // exclusion reads the fields only when method_8180 runs later, so the order of these lines
        // does not affect it.
        LEECHING = reg("leeching", restricted(class_1887.class_1888.field_9091, class_1886.field_9074, 2,
                s -> s.method_7909() instanceof class_1829, true));
        ICE_ASPECT = reg("ice_aspect", restricted(class_1887.class_1888.field_9088, class_1886.field_9074, 2,
                s -> s.method_7909() instanceof class_1829, true));
        // Alternatives are joined with ||, so a stack matching either item class is accepted; the
        // max level 5 is shared with STUN, ANNIHILATION and ACCELERATION.
        SMASH = reg("smash", restricted(class_1887.class_1888.field_9091, class_1886.field_9074, 5,
                s -> s.method_7909() instanceof class_1829 || s.method_7909() instanceof class_1743, false));
        DENSITY = reg("density", restricted(class_1887.class_1888.field_9090, class_1886.field_9074, 3,
                s -> s.method_7909() instanceof class_1743, false));
        WEAKENING = reg("weakening", restricted(class_1887.class_1888.field_9088, class_1886.field_9074, 3,
                s -> s.method_7909() instanceof class_1743, true));
        STUN = reg("stun", restricted(class_1887.class_1888.field_9091, class_1886.field_9074, 5,
                s -> s.method_7909() instanceof class_1743, false));
        ANNIHILATION = reg("annihilation", restricted(class_1887.class_1888.field_9091, class_1886.field_9069, 5,
                s -> s.method_7909() instanceof class_1743, true));
        // Armor entries take a class_1304 slot instead of a target, and the slot is chosen
        // together with the armor type isArmor checks, e.g. RECKLESS and DEFLECT both use
        // field_6174 with field_41935.
        RECKLESS = reg("reckless", armor(class_1887.class_1888.field_9091, class_1304.field_6174, 3,
                s -> isArmor(s, class_1738.class_8051.field_41935), true));
        DEFLECT = reg("deflect", armor(class_1887.class_1888.field_9088, class_1304.field_6174, 3,
                s -> isArmor(s, class_1738.class_8051.field_41935), true));
        FLEE = reg("flee", armor(class_1887.class_1888.field_9090, class_1304.field_6172, 3,
                s -> isArmor(s, class_1738.class_8051.field_41936), true));
        AIR_JUMP = reg("air_jump", armor(class_1887.class_1888.field_9091, class_1304.field_6166, 1,
                s -> isArmor(s, class_1738.class_8051.field_41937), true));
        ASSISTED_AIM = reg("assisted_aim", restricted(class_1887.class_1888.field_9088, class_1886.field_9081, 1,
                s -> s.method_7909() instanceof class_1764, false));
        COMPACT_FIRE = reg("compact_fire", restricted(class_1887.class_1888.field_9090, class_1886.field_9081, 1,
                s -> s.method_7909() instanceof class_1764, false));
        PASSIVE_CHARGE = reg("passive_charge", restricted(class_1887.class_1888.field_9088, class_1886.field_9081, 3,
                s -> s.method_7909() instanceof class_1764, false));
        ANTIGRAVITY = reg("antigravity", restricted(class_1887.class_1888.field_9088, class_1886.field_9070, 1,
                s -> s.method_7909() instanceof class_1753 || s.method_7909() instanceof class_1764, false));
        // A stack passes if its item is an instance of any one of these seven classes.
        SOUL_REAP = reg("soul_reap", restricted(class_1887.class_1888.field_9091, class_1886.field_9082, 4,
                s -> s.method_7909() instanceof class_1821
                        || s.method_7909() instanceof class_1794
                        || s.method_7909() instanceof class_1810
                        || s.method_7909() instanceof class_1829
                        || s.method_7909() instanceof class_1743
                        || s.method_7909() instanceof class_1835
                        || s.method_7909() instanceof class_1766, true));
        TILLER = reg("tiller", restricted(class_1887.class_1888.field_9090, class_1886.field_9069, 2,
                s -> s.method_7909() instanceof class_1794, false));
        HARVESTER = reg("harvester", restricted(class_1887.class_1888.field_9088, class_1886.field_9069, 1,
                s -> s.method_7909() instanceof class_1794, false));
        EXCAVATION = reg("excavation", restricted(class_1887.class_1888.field_9091, class_1886.field_9069, 3,
                s -> s.method_7909() instanceof class_1821 || s.method_7909() instanceof class_1810, false));
        PATHMAKER = reg("pathmaker", restricted(class_1887.class_1888.field_9087, class_1886.field_9069, 1,
                s -> s.method_7909() instanceof class_1821, false));
        ACCELERATION = reg("acceleration", restricted(class_1887.class_1888.field_9091, class_1886.field_9069, 5,
                s -> s.method_7909() instanceof class_1821 || s.method_7909() instanceof class_1810 || s.method_7909() instanceof class_1820, false));
        MINERAL_SENSE = reg("mineral_sense", restricted(class_1887.class_1888.field_9090, class_1886.field_9069, 1,
                s -> s.method_7909() instanceof class_1810, false));
        SALVAGE = reg("salvage", restricted(class_1887.class_1888.field_9088, class_1886.field_9069, 3,
                s -> s.method_7909() instanceof class_1766 || s.method_7909() instanceof class_1820, false));
        ECHO = reg("echo", restricted(class_1887.class_1888.field_9091, class_1886.field_9082, 1,
                ModEnchantments::isEchoTool, true));
        DEBARKER = reg("debarker", restricted(class_1887.class_1888.field_9087, class_1886.field_9069, 1,
                s -> s.method_7909() instanceof class_1743, false));
        TIMBER = reg("timber", restricted(class_1887.class_1888.field_9090, class_1886.field_9069, 2,
                s -> s.method_7909() instanceof class_1743, false));
        LEAFBLOWER = reg("leafblower", restricted(class_1887.class_1888.field_9087, class_1886.field_9069, 1,
                s -> s.method_7909() instanceof class_1820, false));
        CLIPPING = reg("clipping", restricted(class_1887.class_1888.field_9090, class_1886.field_9069, 3,
                s -> s.method_7909() instanceof class_1743, false));
        // Reached only if every reg call above returned without throwing.
        PelviRia.LOGGER.info("Registered custom Souls enchantments.");
    }

    /** Items that can carry the treasure-only Echo enchantment. */
    private static boolean isEchoTool(class_1799 s) {
        // Reads the item once and returns true if it is an instance of any of the seven classes;
        // any other item gives false.
        var item = s.method_7909();
        return item instanceof class_1829
                || item instanceof class_1831
                || item instanceof class_1820
                || item instanceof class_1835
                || item instanceof class_1753
                || item instanceof class_1764
                || item instanceof class_1766;
    }

    private static boolean isArmor(class_1799 s, class_1738.class_8051 type) {
        // The pattern variable armor is bound only after instanceof succeeds, so other items
        // return false without calling method_48398.
        return s.method_7909() instanceof class_1738 armor && armor.method_48398() == type;
    }

    /**
     * Uses the five-argument constructor so the treasure flag is passed explicitly instead of
     * defaulting to false.
     */
    private static class_1887 restricted(class_1887.class_1888 rarity, class_1886 target,
                                         int maxLevel, Predicate<class_1799> pred, boolean treasure) {
        return new RestrictedEnchantment(rarity, target, maxLevel, pred, treasure);
    }

    /**
     * Like restricted(), but the class_1304 slot becomes the single entry of the slot array and
     * the target is fixed inside RestrictedArmorEnchantment.
     */
    private static class_1887 armor(class_1887.class_1888 rarity, class_1304 slot, int maxLevel,
                                    Predicate<class_1799> pred, boolean treasure) {
        return new RestrictedArmorEnchantment(rarity, slot, maxLevel, pred, treasure);
    }

    private static class_1887 reg(String id, class_1887 e) {
        // Registers e in class_7923.field_41176 under a class_2960 built from "souls" and id, and
        // returns the result, which register() stores in the matching field.
        return class_2378.method_10230(class_7923.field_41176, new class_2960("souls", id), e);
    }
}
