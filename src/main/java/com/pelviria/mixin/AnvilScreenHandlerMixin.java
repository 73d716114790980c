/*
 * Changes class_1706 so the first stored cost in updateResult becomes 0, its constant 40 is
 * lifted, and the result slot is gated by EnchantGate. After updateResult returns,
 * souls$postResult reads slots 0, 1 and 2. It clears the output when a repair would apply to a
 * stack the player may not hold, and otherwise replaces the output with
 * EnchantGate.capStackToPlayer. canTakeOutput is replaced, so output can be taken only when
 * present is true, slot 2 is nonempty and stackFullyAllowed passes.
 */
package com.pelviria.mixin;

import com.pelviria.enchant.EnchantGate;

import net.minecraft.class_1657;
import net.minecraft.class_1706;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_3915;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1706.class)
public abstract class AnvilScreenHandlerMixin {
    /**
     * Every path of souls$postResult writes 0 to this through method_17404, whatever updateResult
     * set.
     */
    @Shadow @Final private class_3915 field_7770;

    @ModifyVariable(method = "updateResult", at = @At(value = "STORE", ordinal = 0), ordinal = 0)
    private int souls$zeroCost(int cost) {
        return 0;
    }

    /**
     * Every int constant 40 in updateResult becomes Integer.MAX_VALUE, so a check against 40 there
     * compares with the largest int instead.
     */
    @ModifyConstant(method = "updateResult",
            constant = @Constant(intValue = 40))
    private int souls$noTooExpensive(int original) {
        return Integer.MAX_VALUE;
    }

    /**
     * Every path sets a return value, so the original body never runs.
     */
    @Inject(method = "canTakeOutput", at = @At("HEAD"), cancellable = true)
    private void souls$canTake(class_1657 player, boolean present, CallbackInfoReturnable<Boolean> cir) {
        if (!present) {
            cir.setReturnValue(false);
            return;
        }
        class_1706 self = (class_1706) (Object) this;
        class_1799 output = self.method_7611(2).method_7677();
        if (output.method_7960()) {
            cir.setReturnValue(false);
            return;
        }
        cir.setReturnValue(EnchantGate.stackFullyAllowed(player, output));
    }

    @Inject(method = "updateResult", at = @At("RETURN"))
    private void souls$postResult(CallbackInfo ci) {
        field_7770.method_17404(0);

        class_1706 self = (class_1706) (Object) this;
        class_1799 left = self.method_7611(0).method_7677();
        class_1799 right = self.method_7611(1).method_7677();
        class_1799 output = self.method_7611(2).method_7677();
        if (left.method_7960() || output.method_7960()) return;

        class_1657 player = ((ForgingScreenHandlerAccessor) self).souls$getPlayer();
        if (player == null) return;

        // The repair case: the right slot is filled, method_7963 holds for the left stack, and the
        // right stack is either the same item or accepted by method_7878.
        if (!right.method_7960() && left.method_7963()) {
            boolean materialRepair = right.method_31574(left.method_7909())
                    || left.method_7909().method_7878(left, right);
            // The output is cleared and a hint is sent at a tier of at least 2: a
            // highestBlockedTier of 1 gives 2, and 3 stays 3.
            if (materialRepair && !EnchantGate.stackFullyAllowed(player, left)) {
                self.method_7611(2).method_48931(class_1799.field_8037);
                field_7770.method_17404(0);
                if (player instanceof class_3222 sp) {
                    int blocked = EnchantGate.highestBlockedTier(player, left);
                    EnchantGate.notifyBlocked(sp, EnchantGate.formatUnlockHint(Math.max(blocked, 2)));
                }
                return;
            }
            if (materialRepair) {
                class_1799 fixed = EnchantGate.capStackToPlayer(player, output);
                // A permitted repair keeps the capped output, with method_7927(0) applied to it
                // before it is placed.
                fixed.method_7927(0);
                self.method_7611(2).method_48931(fixed);
                field_7770.method_17404(0);
                return;
            }
        }

        // Every case not handled above gets the capped output, including a method_7963 left stack
        // whose right stack is not a repair material.
        class_1799 capped = EnchantGate.capStackToPlayer(player, output);
        self.method_7611(2).method_48931(capped);
        field_7770.method_17404(0);
    }
}
