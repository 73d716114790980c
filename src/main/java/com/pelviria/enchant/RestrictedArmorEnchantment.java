/*
 * Armor-slot enchantment whose item acceptance comes from a predicate supplied by the caller, with
 * a treasure flag that drives three boolean overrides. The target is fixed to
 * class_1886.field_9068, and the constructor's slot becomes the only entry of the slot array.
 */
package com.pelviria.enchant;

import java.util.function.Predicate;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1886;
import net.minecraft.class_1887;

/** Armor enchantment limited to items matching a predicate. See {@link RestrictedEnchantment}. */
public class RestrictedArmorEnchantment extends class_1887 {

    private final int maxLevel;
    private final Predicate<class_1799> predicate;
    private final boolean treasure;

    public RestrictedArmorEnchantment(class_1887.class_1888 rarity, class_1304 slot, int maxLevel,
                                      Predicate<class_1799> predicate) {
        // The four-argument form defaults treasure to false.
        this(rarity, slot, maxLevel, predicate, false);
    }

    public RestrictedArmorEnchantment(class_1887.class_1888 rarity, class_1304 slot, int maxLevel,
                                      Predicate<class_1799> predicate, boolean treasure) {
        super(rarity, class_1886.field_9068, new class_1304[]{slot});
        this.maxLevel = maxLevel;
        this.predicate = predicate;
        this.treasure = treasure;
    }

    @Override public int method_8183() { return maxLevel; }

    @Override
    public int method_8182(int level) { return 5 + level * 7; }

    @Override
    public int method_20742(int level) { return method_8182(level) + 20; }

    @Override
    public boolean method_8192(class_1799 stack) { return predicate.test(stack); }

    @Override public boolean method_8193() { return treasure; }
    @Override public boolean method_25949() { return true; }
    /**
     * Always the opposite of method_8193, so a treasure entry returns false here, while
     * method_25949 returns true in both cases.
     */
    @Override public boolean method_25950() { return !treasure; }

    /** Reckless and Deflect share a slot but contradict; block their combination. */
    @Override
    protected boolean method_8180(class_1887 other) {
        // Compares identity with the ModEnchantments fields, so this block matches only after
        // register() has filled them; every other pair falls through to super.
        if ((this == ModEnchantments.RECKLESS && other == ModEnchantments.DEFLECT)
                || (this == ModEnchantments.DEFLECT && other == ModEnchantments.RECKLESS)) {
            return false;
        }
        return super.method_8180(other);
    }
}
