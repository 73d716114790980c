/*
 * Forces the static protection-amount lookup to return 0 for every equipment list and damage
 * source. The enchantment-based reduction that vanilla derives from it therefore does nothing, and
 * only ProtectionReworkMixin's own armor formula reduces damage.
 */
package com.pelviria.mixin;

import net.minecraft.class_1282;
import net.minecraft.class_1799;
import net.minecraft.class_1890;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Nullifies vanilla's enchantment protection amount so that vanilla
 * protection enchantments contribute nothing there.
 */
@Mixin(class_1890.class)
public abstract class VanillaProtectionNullifyMixin {

    /**
     * Cancelling at HEAD means the equipment's enchantment levels are never summed here at all.
     */
    @Inject(method = "getProtectionAmount", at = @At("HEAD"), cancellable = true)
    private static void souls$nullifyVanillaEpf(Iterable<class_1799> equipment,
                                                class_1282 source,
                                                CallbackInfoReturnable<Integer> cir) {
        cir.setReturnValue(0);
    }
}
