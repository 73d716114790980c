/*
 * Cancels both experience-adding methods at their start, so the mixed-in entity never gains points
 * or levels, whatever amount is passed.
 */
package com.pelviria.mixin;

import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1657.class)
public abstract class PlayerAddExperienceMixin {
    @Inject(method = "addExperience", at = @At("HEAD"), cancellable = true)
    private void souls$blockAddExperience(int experience, CallbackInfo ci) {
        ci.cancel();
    }

    /**
     * Blocking points alone would still let direct level grants through, so both entry points are
     * cut.
     */
    @Inject(method = "addExperienceLevels", at = @At("HEAD"), cancellable = true)
    private void souls$blockAddLevels(int levels, CallbackInfo ci) {
        ci.cancel();
    }
}
