/*
 * Cancels dropExperience on class_2248 at its head on every call, whatever the world, position or
 * size, so the body of that method never runs.
 */
package com.pelviria.mixin;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_2248.class)
public abstract class BlockXpMixin {
    @Inject(method = "dropExperience", at = @At("HEAD"), cancellable = true)
    private void souls$noOreXp(class_3218 world, class_2338 pos, int size, CallbackInfo ci) {
        ci.cancel();
    }
}
