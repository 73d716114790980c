/*
 * Passes the dying entity and the attacking player to EnchantCombatEffects.onKill at the start of
 * onDeath. It does this only when the damage source's attacker is one of the two checked player
 * types.
 */
package com.pelviria.mixin;

import com.pelviria.enchant.EnchantCombatEffects;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Procs {@link EnchantCombatEffects#onKill} when a living entity dies with a
 * player as the attacker.
 */
@Mixin(class_1309.class)
public abstract class PlayerKillEnchantMixin {
    @Inject(method = "onDeath", at = @At("HEAD"))
    private void souls$leechingOnKill(class_1282 source, CallbackInfo ci) {
        class_1309 self = (class_1309) (Object) this;
        // Both branches make the same call, and only one runs per death. A null or non-player
        // attacker fails both instanceof checks and triggers nothing.
        if (source.method_5529() instanceof class_3222 player) {
            EnchantCombatEffects.onKill(player, self);
        } else if (source.method_5529() instanceof class_1657 player) {
            EnchantCombatEffects.onKill(player, self);
        }
    }
}
