/*
 * Cancels the static dropExperience on class_2609 at its head on every call. require = 0 lets the
 * mixin apply even when no method matches that name and signature, in which case nothing changes.
 */
package com.pelviria.mixin;

import net.minecraft.class_243;
import net.minecraft.class_2609;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_2609.class)
public abstract class CancelXpSourcesMixin {
    @Inject(method = "dropExperience", at = @At("HEAD"), cancellable = true, require = 0)
    private static void souls$noFurnaceXp(class_3218 world, class_243 pos, int count, float multiplier, CallbackInfo ci) {
        ci.cancel();
    }
}
