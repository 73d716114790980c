package com.pelviria.mixin;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1889;
import net.minecraft.class_1890;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Target gate: once the possible-entries list is built, drop any entry whose
 * enchantment is not acceptable on the target stack.
 *
 * Mutates the returned list in place via removeIf. Books bypass the filter
 * entirely.
 */
@Mixin(class_1890.class)
public abstract class EnchantmentHelperTargetMixin {

    /**
     * Runs at RETURN, after vanilla has built the list, so every entry it produced is seen here.
     */
    @Inject(method = "getPossibleEntries", at = @At("RETURN"))
    private static void souls$filterByAcceptable(int power, class_1799 stack, boolean treasureAllowed,
                                                 CallbackInfoReturnable<List<class_1889>> cir) {
        List<class_1889> list = cir.getReturnValue();
        if (list == null || list.isEmpty()) return;

        // Books skip the target gate.
        if (stack.method_31574(class_1802.field_8529) || stack.method_31574(class_1802.field_8598)) return;

        // Null entries, and entries with a null enchantment, are removed too, so callers never
        // receive them.
        list.removeIf(entry -> entry == null
                || entry.field_9093 == null
                || !entry.field_9093.method_8192(stack));
    }
}
