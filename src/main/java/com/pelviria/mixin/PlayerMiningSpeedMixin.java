package com.pelviria.mixin;

import com.pelviria.event.ToolEnchantEvents;

import net.minecraft.class_1657;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Applies mining-speed enchants (acceleration, excavation, timber) to the
 * value returned by {@code getBlockBreakingSpeed}.
 */
@Mixin(class_1657.class)
public abstract class PlayerMiningSpeedMixin {

    /**
     * Injecting at RETURN sees vanilla's final speed.
     */
    @Inject(method = "getBlockBreakingSpeed", at = @At("RETURN"), cancellable = true)
    private void souls$toolSpeed(class_2680 block, CallbackInfoReturnable<Float> cir) {
        class_1657 self = (class_1657) (Object) this;
        // Bonus is added before both multipliers. Example: base 4, bonus 2, multipliers 1.5 and 2
        // give (4 + 2) * 1.5 * 2 = 18.
        float speed = cir.getReturnValueF();

        // Acceleration adds flat speed regardless of the block being mined.
        speed += ToolEnchantEvents.getAccelerationBonus(self);

        // Excavation multiplies the speed.
        speed *= ToolEnchantEvents.excavationSpeedMultiplier(self);

        // Timber multiplies the speed depending on the block.
        speed *= ToolEnchantEvents.timberSpeedMultiplier(self, block);

        // The 0.01 floor keeps speed positive even when a multiplier is 0 or the bonus is
        // negative.
        cir.setReturnValue(Math.max(0.01f, speed));
    }
}
