package com.pelviria.mixin;

import com.pelviria.data.SoulData;
import com.pelviria.enchant.EnchantApplyContext;
import com.pelviria.enchant.EnchantGate;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1718;
import net.minecraft.class_1799;
import net.minecraft.class_1889;
import net.minecraft.class_1893;
import net.minecraft.class_3222;
import net.minecraft.class_3914;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Caps the vanilla enchanting table to the player's soul level:
 *  - generateEnchantments: clamp every generated entry to the player's max tier,
 *    dropping Mending and any entry that ends up below level 1.
 *  - onButtonClick: open an EnchantApplyContext for the duration of the apply so the
 *    cap injectors know the ceiling and the acting player.
 */
@Mixin(class_1718.class)
public abstract class EnchantmentScreenHandlerMixin {

    /**
     * Captured at construction because generateEnchantments takes no player, yet the clamp needs
     * one to find the soul cap.
     */
    @Unique
    private class_1657 souls$player;

    @Inject(method = "<init>(ILnet/minecraft/entity/player/PlayerInventory;Lnet/minecraft/screen/ScreenHandlerContext;)V",
            at = @At("RETURN"))
    private void souls$capturePlayer(int syncId, class_1661 inventory,
                                     class_3914 context, CallbackInfo ci) {
        this.souls$player = inventory.field_7546;
    }

    @Inject(method = "generateEnchantments", at = @At("RETURN"), cancellable = true)
    private void souls$clampGenerated(class_1799 stack, int slot, int power,
                                      CallbackInfoReturnable<List<class_1889>> cir) {
        class_1657 player = this.souls$player;
        // With no captured player, or with the world's field_9236 flag set, vanilla's list is
        // returned untouched.
        if (player == null || player.method_37908().field_9236) return;

        List<class_1889> list = cir.getReturnValue();
        if (list == null || list.isEmpty()) return;

        // The cap is computed once per call, not once per entry.
        int max = EnchantGate.maxTierForSoul(EnchantGate.playerSoulLevel(player));

        // Cap the tier and drop anything whose capped level is < 1. No padding or
        // rerolling, so the result may hold fewer entries than vanilla generated.
        List<class_1889> clamped = new ArrayList<>(list.size());
        for (class_1889 entry : list) {
            // Mending never appears in a table slot.
            if (entry.field_9093 == class_1893.field_9101) continue;
            // Example: with max 2, a level-4 entry becomes level 2; with max 0 every entry is
            // dropped and the slot offers nothing.
            int lvl = Math.min(entry.field_9094, max);
            if (lvl > 0) clamped.add(new class_1889(entry.field_9093, lvl));
        }
        // Vanilla's list is replaced by a new one, not edited.
        cir.setReturnValue(clamped);
    }

    @Inject(method = "onButtonClick", at = @At("HEAD"))
    private void souls$beginApply(class_1657 player, int id, CallbackInfoReturnable<Boolean> cir) {
        // Open the context at HEAD so everything applied during the click sees an
        // active range. The player is also captured here in case <init> didn't set it.
        this.souls$player = player;
        EnchantApplyContext.begin(player);
    }

    @Inject(method = "onButtonClick", at = @At("RETURN"))
    private void souls$endApply(class_1657 player, int id, CallbackInfoReturnable<Boolean> cir) {
        // Closes the context opened at HEAD, so writes made after the click are no longer capped.
        EnchantApplyContext.end();
        if (player instanceof class_3222 serverPlayer) {
            // Soul data is pushed to a server player after every click, whether or not anything
            // was applied.
            SoulData.syncToClient(serverPlayer);
        }
    }

    /**
     * Charge no enchanting level cost: zero the cost arg of the applyEnchantmentCosts
     * call inside onButtonClick so the vanilla deduction becomes a no-op. require=0 so
     * a missing target never fails the mod launch.
     */
    @ModifyArg(method = "onButtonClick",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/entity/player/PlayerEntity;applyEnchantmentCosts(Lnet/minecraft/item/ItemStack;I)V"),
            index = 1, require = 0)
    private int souls$zeroCostArg(int cost) {
        // Index 1 is the int cost; returning 0 for every slot means the deduction takes nothing.
        return 0;
    }
}
