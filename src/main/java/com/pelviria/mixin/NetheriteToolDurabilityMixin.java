/*
 * Forces the netherite tool material to report a durability of 12496, while every other material
 * falls through to vanilla.
 */
package com.pelviria.mixin;

import net.minecraft.class_1834;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Sets netherite tool durability to 12496.
 */
@Mixin(class_1834.class)
public abstract class NetheriteToolDurabilityMixin {

    @Inject(method = "getDurability", at = @At("HEAD"), cancellable = true)
    private void souls$netheriteDurability(CallbackInfoReturnable<Integer> cir) {
        if ((Object) this == class_1834.field_22033) {
            // Returning at HEAD cancels the method, so vanilla's own netherite value is never
            // computed.
            cir.setReturnValue(12496);
        }
    }
}
