package com.pelviria.mixin;

import com.pelviria.enchant.ModEnchantments;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1821;
import net.minecraft.class_1838;
import net.minecraft.class_1890;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Pathmaker is applied on the shovel's {@code useOnBlock} — we hook in at
 * HEAD and swap the block for a path if the stack carries the enchant.
 */
@Mixin(class_1821.class)
public abstract class ShovelPathmakerMixin {

    @Inject(method = "useOnBlock", at = @At("HEAD"), cancellable = true)
    private void souls$pathmaker(class_1838 context,
                                 CallbackInfoReturnable<class_1269> cir) {
        class_1937 world = context.method_8045();
        class_2338 pos = context.method_8037();
        class_1657 player = context.method_8036();
        class_1799 stack = context.method_8041();
        // With no player, no enchant, a block not in the list, or a non-air block above, this
        // returns without a value and vanilla useOnBlock runs.
        if (player == null) return;
        if (class_1890.method_8225(ModEnchantments.PATHMAKER,
                stack) <= 0) return;

        // Only soil-like blocks can be turned into a path.
        class_2680 state = world.method_8320(pos);
        if (!(state.method_27852(class_2246.field_10219)
                || state.method_27852(class_2246.field_10566)
                || state.method_27852(class_2246.field_10253)
                || state.method_27852(class_2246.field_28685)
                || state.method_27852(class_2246.field_10520)
                || state.method_27852(class_2246.field_10402))) {
            return;
        }
        // Block directly above must be air.
        if (!world.method_8320(pos.method_10084()).method_26215()) return;
        // The block is changed only when field_9236 is false; the other side just reports the
        // result.
        if (!world.field_9236) {
            // Server side: replace the block with a path block.
            world.method_8652(pos, class_2246.field_10194.method_9564(),
                    11);
        }
        // A return value is set on both sides, so vanilla useOnBlock never runs after a match.
        cir.setReturnValue(class_1269.method_29236(world.field_9236));
    }
}
