/*
 * Enchantment whose acceptance is decided by a predicate given at construction, while the target
 * still goes to the superclass. It stores the max level and a treasure flag, which method_8193
 * returns unchanged and method_25950 returns negated, while method_25949 is always true.
 * method_8180 applies the mod's exclusion rules before deferring to super.
 */
package com.pelviria.enchant;

import java.util.function.Predicate;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1886;
import net.minecraft.class_1887;
import net.minecraft.class_1893;

/**
 * Enchantment that only applies to items matching a custom predicate rather than
 * just its standard target.
 */
public class RestrictedEnchantment extends class_1887 {

    private final int maxLevel;
    private final Predicate<class_1799> predicate;
    private final boolean treasure;

    public RestrictedEnchantment(class_1887.class_1888 rarity, class_1886 target, int maxLevel,
                                 Predicate<class_1799> predicate) {
        // Defaults treasure to false; ModEnchantments always uses the five-argument form.
        this(rarity, target, maxLevel, predicate, false);
    }

    public RestrictedEnchantment(class_1887.class_1888 rarity, class_1886 target, int maxLevel,
                                 Predicate<class_1799> predicate, boolean treasure) {
        // The slot array always holds only class_1304.field_6173, whatever target is given.
        super(rarity, target, new class_1304[]{class_1304.field_6173});
        this.maxLevel = maxLevel;
        this.predicate = predicate;
        this.treasure = treasure;
    }

    @Override public int method_8183() { return maxLevel; }

    @Override
    public int method_8182(int level) { return 1 + level * 8; }

    @Override
    public int method_20742(int level) { return method_8182(level) + 25; }

    @Override
    public boolean method_8192(class_1799 stack) { return predicate.test(stack); }

    @Override public boolean method_8193() { return treasure; }
    @Override public boolean method_25949() { return true; }
    @Override public boolean method_25950() { return !treasure; }

    /**
     * Marks enchantments that must not be combined with this one. Mutually exclusive
     * pairs are listed on both sides.
     */
    @Override
    protected boolean method_8180(class_1887 other) {
        // The else-if chain picks at most one branch by the identity of this; inside it, a listed
        // other returns false, and an unlisted other, like any enchantment with no branch, falls
        // through to super. Before register() the fields are null, so no branch matches then.
        if (this == ModEnchantments.LEECHING) {
            if (other == class_1893.field_9124 || other == ModEnchantments.ICE_ASPECT) return false;
        } else if (this == ModEnchantments.ICE_ASPECT) {
            if (other == class_1893.field_9124 || other == ModEnchantments.LEECHING) return false;
        } else if (this == ModEnchantments.SMASH) {
            if (other == class_1893.field_9118
                    || other == class_1893.field_9123
                    || other == class_1893.field_9112) return false;
        } else if (this == ModEnchantments.DENSITY) {
            if (other == ModEnchantments.WEAKENING) return false;
        } else if (this == ModEnchantments.WEAKENING) {
            if (other == ModEnchantments.DENSITY) return false;
        } else if (this == ModEnchantments.STUN) {
            if (other == ModEnchantments.ANNIHILATION) return false;
        } else if (this == ModEnchantments.ANNIHILATION) {
            if (other == ModEnchantments.STUN) return false;
        } else if (this == ModEnchantments.COMMITTED) {
            // COMMITTED and HARVESTER each exclude class_1893.field_9119, but they do not exclude
            // each other.
            if (other == class_1893.field_9119) return false;
        } else if (this == ModEnchantments.HARVESTER) {
            if (other == class_1893.field_9119) return false;
        } else if (this == ModEnchantments.ACCELERATION) {
            if (other == class_1893.field_9131) return false;
        } else if (this == ModEnchantments.SALVAGE) {
            // SALVAGE, EXCAVATION and CLIPPING share these two class_1893 exclusions; SALVAGE and
            // EXCAVATION also exclude each other, while CLIPPING's third entry is TIMBER.
            if (other == class_1893.field_9130 || other == class_1893.field_9099
                    || other == ModEnchantments.EXCAVATION) return false;
        } else if (this == ModEnchantments.EXCAVATION) {
            if (other == class_1893.field_9130 || other == class_1893.field_9099
                    || other == ModEnchantments.SALVAGE) return false;
        } else if (this == ModEnchantments.CLIPPING) {
            if (other == class_1893.field_9130 || other == class_1893.field_9099
                    || other == ModEnchantments.TIMBER) return false;
        } else if (this == ModEnchantments.TIMBER) {
            if (other == ModEnchantments.CLIPPING) return false;
        }
        // Reached for every case not rejected above, so the superclass rule still applies; e.g.
        // LEECHING with SMASH passes the custom checks and gets whatever super returns.
        return super.method_8180(other);
    }
}
