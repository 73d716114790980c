/*
 * Stops class_1303 entities from entering the world while SoulOrbGate reports them as not allowed.
 * It does this by returning false from spawnEntity before the method body runs. All other entity
 * types pass through unchanged.
 */
package com.pelviria.mixin;

import com.pelviria.util.SoulOrbGate;

import net.minecraft.class_1297;
import net.minecraft.class_1303;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Blocks experience orb spawns unless the {@link SoulOrbGate} currently
 * allows them.
 */
@Mixin(class_3218.class)
public abstract class ServerWorldSpawnMixin {

    @Inject(method = "spawnEntity", at = @At("HEAD"), cancellable = true)
    private void souls$gateOrbSpawn(class_1297 entity,
                                    CallbackInfoReturnable<Boolean> cir) {
        // The gate is checked at the moment of each spawn, so an orb gets through only while
        // isAllowed returns true.
        if (entity instanceof class_1303 && !SoulOrbGate.isAllowed()) {
            cir.setReturnValue(false);
        }
    }
}
