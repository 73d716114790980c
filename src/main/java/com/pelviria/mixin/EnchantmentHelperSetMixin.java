/*
 * Rewrites the enchantment map handed to the helper's set method so that, for a non-empty stack
 * that is not an enchanted book, only enchantments the stack's item accepts reach vanilla's write;
 * the filtered map replaces the argument at HEAD.
 */
package com.pelviria.mixin;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1772;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1890;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Final write gate: filter the enchantment map to only those acceptable on the
 * target stack before vanilla applies it.
 */
@Mixin(class_1890.class)
public abstract class EnchantmentHelperSetMixin {

    @ModifyVariable(
            method = "set",
            at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private static Map<class_1887, Integer> souls$filterUnacceptable(
            Map<class_1887, Integer> enchantments, Map<class_1887, Integer> mapArg, class_1799 stack) {
        // A null or empty map, or a null or empty stack, passes through as given.
        if (enchantments == null || enchantments.isEmpty() || stack == null || stack.method_7960()) {
            return enchantments;
        }
        // Enchanted books are exempt.
        if (stack.method_7909() instanceof class_1772) return enchantments;

        Map<class_1887, Integer> filtered = new HashMap<>();
        for (Map.Entry<class_1887, Integer> e : enchantments.entrySet()) {
            // Entries with a null key are dropped too.
            if (e.getKey() != null && e.getKey().method_8192(stack)) {
                filtered.put(e.getKey(), e.getValue());
            }
        }
        // A new map is returned, so the caller's map is not mutated; if nothing qualifies, an
        // empty map is written.
        return filtered;
    }
}
