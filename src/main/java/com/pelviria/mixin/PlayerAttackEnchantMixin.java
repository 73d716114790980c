package com.pelviria.mixin;

import com.pelviria.enchant.EnchantCombatEffects;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hooks the player -> target attack path. Incoming damage to players is
 * handled separately in ProtectionReworkMixin.
 */
@Mixin(class_1657.class)
public abstract class PlayerAttackEnchantMixin {

    /**
     * Picks up the first float local stored in {@code attack}; currently
     * passes it through unchanged. {@code require = 0} keeps the mixin from
     * failing when the target cannot be matched.
     */
    @ModifyVariable(
            method = "attack",
            at = @At("STORE"),
            ordinal = 0,
            require = 0)
    private float souls$customEnchantDamage(float f) {
        // Returning f unchanged leaves the stored value as it was.
        return f;
    }

    /**
     * No-op hook right before the first {@code damage} call in {@code attack}.
     */
    @Inject(method = "attack",
            at = @At(value = "INVOKE",
                     target = "Lnet/minecraft/entity/Entity;damage(Lnet/minecraft/entity/damage/DamageSource;F)Z",
                     ordinal = 0),
            require = 0)
    private void souls$beforeDamage(class_1297 target, CallbackInfo ci) {
    }

    /**
     * TAIL hooks in before the final return of attack, so paths that return early never reach
     * afterHit.
     */
    @Inject(method = "attack", at = @At("TAIL"))
    private void souls$afterAttackEffects(class_1297 target, CallbackInfo ci) {
        class_1657 self = (class_1657) (Object) this;
        // Only living targets get after-hit effects; other entities are skipped.
        if (target instanceof class_1309 living) {
            EnchantCombatEffects.afterHit(self, living);
        }
    }
}
