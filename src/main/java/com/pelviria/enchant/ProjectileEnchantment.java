/*
 * Enchantment with a fixed target and a one-element slot array that accepts only stacks whose item
 * is a class_1753 or class_1764, with a maximum level set per instance.
 */
package com.pelviria.enchant;

import net.minecraft.class_1304;
import net.minecraft.class_1753;
import net.minecraft.class_1764;
import net.minecraft.class_1799;
import net.minecraft.class_1886;
import net.minecraft.class_1887;

/** Shared enchantment class for bow and crossbow enchants. */
public class ProjectileEnchantment extends class_1887 {

    private final int maxLevel;

    public ProjectileEnchantment(class_1887.class_1888 rarity, int maxLevel) {
        super(rarity, class_1886.field_9070, new class_1304[]{class_1304.field_6173});
        this.maxLevel = maxLevel;
    }

    @Override public int method_8183() { return maxLevel; }

    @Override
    public boolean method_8192(class_1799 stack) {
        return stack.method_7909() instanceof class_1753 || stack.method_7909() instanceof class_1764;
    }

    @Override
    public int method_8182(int level) { return 10 + level * 10; }

    @Override
    public int method_20742(int level) { return method_8182(level) + 20; }
}
