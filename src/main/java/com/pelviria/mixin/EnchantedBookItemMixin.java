package com.pelviria.mixin;

import com.pelviria.enchant.EnchantApplyContext;

import net.minecraft.class_1772;
import net.minecraft.class_1799;
import net.minecraft.class_1889;
import net.minecraft.class_1893;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Caps enchantments written onto enchanted books during an enchant-apply op
 * (EnchantApplyContext). Inside such an op we:
 *  - cancel any Mending entry (drop it entirely), and
 *  - for every other entry above the player's soul cap, re-add it at the cap.
 * The inner re-add is guarded by a re-entrancy flag so it passes through
 * untouched. Outside an apply op, vanilla behaviour is fully preserved.
 */
@Mixin(class_1772.class)
public abstract class EnchantedBookItemMixin {

    /**
     * One flag per thread, so a capped re-add running on one thread never lets an uncapped entry
     * through on another.
     */
    @Unique
    private static final ThreadLocal<Boolean> REENTRY = ThreadLocal.withInitial(() -> false);

    /**
     * Hooked at HEAD so an entry can be dropped or rewritten before the book stores it.
     */
    @Inject(method = "addEnchantment(Lnet/minecraft/item/ItemStack;Lnet/minecraft/enchantment/EnchantmentLevelEntry;)V",
            at = @At("HEAD"), cancellable = true)
    private static void souls$capBookDuringTable(class_1799 stack, class_1889 entry,
                                                 CallbackInfo ci) {
        if (!EnchantApplyContext.isActive()) return;
        // The inner re-entrant call: let it through unmodified.
        if (Boolean.TRUE.equals(REENTRY.get())) return;
        if (entry == null) return;

        // Mending on an enchanted book: cancel it entirely.
        if (entry.field_9093 == class_1893.field_9101) {
            ci.cancel();
            return;
        }

        int max = EnchantApplyContext.maxTier();
        // Example: with a cap of 3, a level-5 entry is cancelled and re-added at level 3, while a
        // level-3 entry passes unchanged.
        if (entry.field_9094 <= max) return; // already at/below cap: vanilla handles it

        ci.cancel();
        // Set before the recursive call so this handler returns early for the capped entry;
        // finally clears it even if the call throws.
        REENTRY.set(true);
        try {
            class_1772.method_7807(stack, new class_1889(entry.field_9093, max));
        } finally {
            REENTRY.set(false);
        }
    }
}
