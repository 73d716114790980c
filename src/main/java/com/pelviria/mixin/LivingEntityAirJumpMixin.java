package com.pelviria.mixin;

import com.pelviria.enchant.ModEnchantments;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1890;
import net.minecraft.class_243;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Air Jump: one extra jump in mid-air when the boots carry the Air Jump enchantment.
 * Triggered from setJumping() while airborne. Resets on landing and on a ground jump.
 */
@Mixin(class_1309.class)
public abstract class LivingEntityAirJumpMixin {

    /**
     * One flag per player UUID; a missing key counts as unused, since only TRUE blocks the jump.
     */
    @Unique
    private static final Map<UUID, Boolean> USED = new HashMap<>();

    @Inject(method = "setJumping", at = @At("HEAD"))
    private void souls$airJumpOnSetJumping(boolean jumping, CallbackInfo ci) {
        class_1309 self = (class_1309) (Object) this;
        if (!(self instanceof class_1657 p)) return;
        if (p.method_37908().field_9236) return;

        // The ground check comes before the jumping check, so any setJumping call on the ground
        // re-arms the air jump.
        if (p.method_24828()) {
            // Reset on landing
            USED.put(p.method_5667(), false);
            return;
        }

        if (!jumping) return;

        class_1799 boots = p.method_6118(class_1304.field_6166);
        int level = class_1890.method_8225(ModEnchantments.AIR_JUMP, boots);
        if (level <= 0) return;

        // Checked last, after the boots check, so players without the enchantment never get an
        // entry marked used.
        if (Boolean.TRUE.equals(USED.get(p.method_5667()))) return;

        USED.put(p.method_5667(), true);
        p.field_6017 = 0.0F;
        class_243 v = p.method_18798();
        // Only the vertical speed is replaced, with 0.42; x and z speed carry over.
        p.method_18800(v.field_1352, 0.42, v.field_1350);
        p.field_6037 = true;
    }

    // Reset the air jump on a jump taken from the ground.
    @Inject(method = "jump", at = @At("HEAD"))
    private void souls$resetOnGroundJump(CallbackInfo ci) {
        class_1309 self = (class_1309) (Object) this;
        // Only resets when method_24828 holds, so a jump started in the air leaves the flag alone.
        if (self instanceof class_1657 p && p.method_24828()) {
            USED.put(p.method_5667(), false);
        }
    }
}
