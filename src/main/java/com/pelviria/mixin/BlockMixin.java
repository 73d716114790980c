/*
 * At the start of afterBreak on the server side, spawns one class_1303 at method_24953 of the
 * broken position, carrying an amount from DropConfig.getBlockSouls, unless the tool passes
 * class_1890.method_49189. SOUL_REAP multiplies the amount only for blocks that isSoulReapBlock
 * accepts. The spawn runs inside SoulOrbGate.runAllowed.
 */
package com.pelviria.mixin;

import com.pelviria.config.DropConfig;
import com.pelviria.enchant.ModEnchantments;
import com.pelviria.util.SoulOrbGate;

import net.minecraft.class_1303;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1890;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_2248.class)
public abstract class BlockMixin {
    /**
     * Five specific blocks make up the family; isSoulReapBlock adds three more.
     */
    private static boolean isSculkFamily(class_2680 state) {
        return state.method_27852(class_2246.field_37568)
                || state.method_27852(class_2246.field_37569)
                || state.method_27852(class_2246.field_37570)
                || state.method_27852(class_2246.field_37571)
                || state.method_27852(class_2246.field_28108);
    }

    private static boolean isSoulReapBlock(class_2680 state) {
        return state.method_27852(class_2246.field_10114)
                || state.method_27852(class_2246.field_22090)
                || isSculkFamily(state)
                || state.method_27852(class_2246.field_10260);
    }

    @Inject(method = "afterBreak", at = @At("HEAD"))
    private void souls$blockBreakSouls(class_1937 world, class_1657 player, class_2338 pos,
                                         class_2680 state, class_2586 blockEntity, class_1799 tool,
                                         CallbackInfo ci) {
        if (world.field_9236 || !(world instanceof class_3218 serverWorld)) return;

        // A null tool counts as no method_49189 match, so a break without a tool can still yield
        // souls.
        boolean silk = tool != null && class_1890.method_49189(tool);
        if (silk) return;

        int amount = DropConfig.getBlockSouls(state.method_26204());
        // Zero or negative amounts spawn nothing.
        if (amount <= 0) return;

        if (tool != null && !tool.method_7960() && isSoulReapBlock(state)) {
            int reap = class_1890.method_8225(ModEnchantments.SOUL_REAP, tool);
            if (reap > 0) {
                // The multiplier is 1 + level: a base of 3 with SOUL_REAP 2 gives 9; other blocks
                // keep the base amount even with the enchantment.
                amount *= (1 + reap);
            }
        }

        class_243 center = class_243.method_24953(pos);
        // The copy exists because the lambda can capture only effectively final locals, and amount
        // may be reassigned above.
        int finalAmount = amount;
        SoulOrbGate.runAllowed(() -> {
            class_1303 orb = new class_1303(
                serverWorld,
                center.field_1352,
                center.field_1351,
                center.field_1350,
                finalAmount
            );
            serverWorld.method_8649(orb);
        });
    }
}
