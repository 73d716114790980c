package com.pelviria.mixin;

import com.pelviria.util.SoulOrbGate;

import net.minecraft.class_1303;
import net.minecraft.class_243;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Global gate on the orb spawn helper: spawns are cancelled unless
 * {@code SoulOrbGate} currently allows them.
 */
@Mixin(class_1303.class)
public abstract class ExperienceOrbSpawnMixin {

    /**
     * Cancelled at HEAD, so this helper spawns nothing unless SoulOrbGate allows it at call time.
     */
    @Inject(method = "spawn", at = @At("HEAD"), cancellable = true)
    private static void souls$gateSpawn(class_3218 world, class_243 pos, int amount, CallbackInfo ci) {
        if (!SoulOrbGate.isAllowed()) ci.cancel();
    }
}
