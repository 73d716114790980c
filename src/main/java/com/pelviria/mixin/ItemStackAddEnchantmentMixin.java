package com.pelviria.mixin;

import com.pelviria.enchant.EnchantApplyContext;

import net.minecraft.class_1772;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1893;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * ItemStack-level gate. Two jobs:
 *
 * 1) Target gate (any stack except enchanted books): refuse to add an enchant that
 *    isn't acceptable on the stack's item. No isActive() required, so it applies
 *    even outside our apply ops.
 * 2) Tier clamp (only inside an apply op): clamp levels to the player's soul cap and
 *    drop Mending entirely. A re-entrancy flag lets the inner re-add at the cap
 *    pass through untouched.
 */
@Mixin(class_1799.class)
public abstract class ItemStackAddEnchantmentMixin {

    /**
     * A separate flag from the book mixin's, one per thread.
     */
    @Unique
    private static final ThreadLocal<Boolean> REENTRY = ThreadLocal.withInitial(() -> false);

    @Inject(method = "addEnchantment", at = @At("HEAD"), cancellable = true)
    private void souls$capDuringTable(class_1887 enchantment, int level, CallbackInfo ci) {
        class_1799 self = (class_1799) (Object) this;

        // Inner re-entry for the level clamp: never re-trigger anything.
        if (Boolean.TRUE.equals(REENTRY.get())) return;

        // 1) Target gate. Enchanted books are exempt.
        boolean isBook = self.method_7909() instanceof class_1772;
        // Checked before isActive, so an unacceptable enchant is refused everywhere, not only
        // during apply ops.
        if (!isBook && !enchantment.method_8192(self)) {
            ci.cancel();
            return;
        }

        if (!EnchantApplyContext.isActive()) return; // outside apply ops: vanilla

        // Mending: refuse entirely.
        if (enchantment == class_1893.field_9101) {
            ci.cancel();
            return;
        }

        int max = EnchantApplyContext.maxTier();
        // Example: with a cap of 3, level 5 is cancelled and re-added at 3, while level 2 passes
        // unchanged.
        if (level <= max) return; // already within cap: vanilla handles it

        ci.cancel();
        // While set, the recursive call skips both the gate and the clamp; the gate already passed
        // for this same enchantment and stack.
        REENTRY.set(true);
        try {
            self.method_7978(enchantment, max);
        } finally {
            REENTRY.set(false);
        }
    }
}
