package com.pelviria.mixin;

import com.pelviria.config.DropConfig;
import com.pelviria.enchant.ModEnchantments;
import com.pelviria.util.SoulOrbGate;

import net.minecraft.class_1303;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1890;
import net.minecraft.class_1937;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Replaces vanilla XP drops of living entities: the amount comes from
 * {@code DropConfig}, is multiplied by the attacking player's Soul Reap level, and
 * is spawned as an orb through {@code SoulOrbGate}.
 */
@Mixin(class_1309.class)
public abstract class LivingEntityMixin {

    /** Cancel vanilla XP and spawn the configured soul orb instead. */
    @Inject(method = "dropXp", at = @At("HEAD"), cancellable = true)
    private void souls$controlXpDrop(CallbackInfo ci) {
        class_1309 self = (class_1309) (Object) this;
        class_1937 world = self.method_37908();
        // Returns before the cancel when field_9236 is set, so that side keeps vanilla behaviour.
        if (world.field_9236) return;

        // Cancelled before every other check, so each later early return means no drop at all.
        ci.cancel(); // never vanilla XP

        if (self instanceof class_1657) return; // player death: no orb

        // Entities for which method_5999 holds drop nothing.
        if (self.method_5999()) return;

        int amount = DropConfig.getEntitySouls(self.method_5864(), self.method_6063());
        // A zero or negative configured amount spawns nothing.
        if (amount <= 0) return;

        // Soul Reap on either hand multiplies the drop by (1 + level).
        class_1309 attacker = self.method_6065();
        if (attacker instanceof class_1657 player) {
            int reap = Math.max(class_1890.method_8225(ModEnchantments.SOUL_REAP, player.method_6047()),
                    class_1890.method_8225(ModEnchantments.SOUL_REAP, player.method_6079()));
            // Hands don't add up, the higher level counts: base 10 with levels 2 and 1 gives 10 *
            // (1 + 2) = 30.
            if (reap > 0) amount *= 1 + reap;
        }

        if (world instanceof class_3218 serverWorld) {
            // Copied into an effectively final local so the lambda can capture it.
            int finalAmount = amount;
            // The orb spawns at the entity's position, 0.5 higher, inside SoulOrbGate.runAllowed.
            SoulOrbGate.runAllowed(() -> {
                class_1303 orb = new class_1303(
                        serverWorld, self.method_23317(), self.method_23318() + 0.5, self.method_23321(), finalAmount);
                serverWorld.method_8649(orb);
            });
        }
    }
}
