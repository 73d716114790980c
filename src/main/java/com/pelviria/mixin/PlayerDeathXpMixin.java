package com.pelviria.mixin;

import com.pelviria.data.IPlayerDeathDrop;

import net.minecraft.class_1657;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Neutralizes vanilla XP dropping on player death and stores a pending
 * custom drop amount.
 */
@Mixin(class_1657.class)
public abstract class PlayerDeathXpMixin implements IPlayerDeathDrop {
    @Unique
    private int souls$pendingDrop;

    @Override
    public void souls$setPendingDrop(int amount) {
        // Negative amounts are stored as 0, so the pending drop is never below zero.
        this.souls$pendingDrop = Math.max(0, amount);
    }

    /**
     * Zeroes out the vanilla XP drop for every player.
     */
    @Inject(method = "getXpToDrop", at = @At("HEAD"), cancellable = true)
    private void souls$xpToDrop(CallbackInfoReturnable<Integer> cir) {
        // Both branches set 0, so getXpToDrop returns 0 for every instance of class_1657.
        class_1657 self = (class_1657) (Object) this;
        if (!(self instanceof class_3222)) {
            cir.setReturnValue(0);
            return;
        }
        // We never want vanilla XP orbs here.
        cir.setReturnValue(0);
    }
}
