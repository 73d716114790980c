package com.pelviria.mixin;

import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1893;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Bans Mending and one other vanilla enchantment: they are never acceptable on an
 * item, never chosen for random selection and never offered on enchanted books.
 */
@Mixin(class_1887.class)
public abstract class MendingMixin {

    /**
     * Compared by identity against the two registered instances.
     */
    private boolean souls$banned() {
        Object self = this;
        return self == class_1893.field_9101 || self == class_1893.field_9119;
    }

    @Inject(method = "isAcceptableItem", at = @At("HEAD"), cancellable = true)
    private void souls$noBannedOnItem(class_1799 stack, CallbackInfoReturnable<Boolean> cir) {
        // Returning false at HEAD skips the vanilla check entirely for these two.
        if (souls$banned()) cir.setReturnValue(false);
    }
    @Inject(method = "isAvailableForRandomSelection", at = @At("HEAD"), cancellable = true)
    private void souls$noBannedRandom(CallbackInfoReturnable<Boolean> cir) {
        // Same ban for random selection.
        if (souls$banned()) cir.setReturnValue(false);
    }
    @Inject(method = "isAvailableForEnchantedBookOffer", at = @At("HEAD"), cancellable = true)
    private void souls$noBannedVillager(CallbackInfoReturnable<Boolean> cir) {
        // Same ban for enchanted-book offers.
        if (souls$banned()) cir.setReturnValue(false);
    }
    // Treasure status is left unchanged.
    @Inject(method = "isTreasure", at = @At("HEAD"), cancellable = true)
    private void souls$noBannedTreasure(CallbackInfoReturnable<Boolean> cir) {
    }
}
