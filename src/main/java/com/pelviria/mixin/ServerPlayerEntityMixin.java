package com.pelviria.mixin;

import com.pelviria.death.DeathTracker;
import com.pelviria.enchant.EnchantCombatEffects;

import net.minecraft.class_1282;
import net.minecraft.class_1657;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hooks server player death to hand it to the death tracker, and copyFrom
 * (which runs on respawn) to apply respawn handling after a death.
 */
@Mixin(class_3222.class)
public abstract class ServerPlayerEntityMixin {

    @Inject(method = "onDeath", at = @At("HEAD"))
    private void souls$onPlayerDeath(class_1282 source, CallbackInfo ci) {
        class_3222 victim = (class_3222) (Object) this;
        // This override never reaches LivingEntity.onDeath, so Leeching is handed on here.
        if (source.method_5529() instanceof class_1657 attacker) EnchantCombatEffects.onKill(attacker, victim);

        // Handling goes on only when the world's field_9236 is false.
        if (victim.method_37908().field_9236) return;

        class_3222 killer = null;
        // method_5529 is checked before method_5526; killer stays null when neither is a
        // class_3222, so handleDeath gets null.
        if (source.method_5529() instanceof class_3222 k) {
            killer = k;
        } else if (source.method_5526() instanceof class_3222 k2) {
            killer = k2;
        }
        DeathTracker.handleDeath(victim, killer);
    }

    /**
     * TAIL runs after vanilla has copied state from oldPlayer, so respawn handling is not
     * overwritten by that copy.
     */
    @Inject(method = "copyFrom", at = @At("TAIL"))
    private void souls$onCopyFrom(class_3222 oldPlayer, boolean alive, CallbackInfo ci) {
        class_3222 newPlayer = (class_3222) (Object) this;
        // Copies with alive true are left alone.
        if (!alive) {
            // death respawn
            DeathTracker.applyOnRespawn(newPlayer);
        }
    }
}
