/*
 * When the class_1743 stack used on a block has DEBARKER, replaces the use with a lookup in STRIP,
 * which holds 21 source-to-result block pairs. On a hit, a sound plays on both sides. Where
 * field_9236 is false, the block is swapped with its field_12496 value copied, an event is emitted
 * and the stack takes 1 damage. The call then returns method_29236 of field_9236. Stacks without
 * DEBARKER, and blocks not in STRIP, fall through to the unmodified method.
 */
package com.pelviria.mixin;

import com.pelviria.enchant.ModEnchantments;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1743;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_1890;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5712;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1743.class)
public abstract class AxeDebarkerMixin {
    /**
     * Filled once in the static initializer; each result block must accept the
     * class_2741.field_12496 property that souls$debarker copies from the source state.
     */
    private static final Map<class_2248, class_2248> STRIP = new HashMap<>();

    static {
        STRIP.put(class_2246.field_10431, class_2246.field_10519);
        STRIP.put(class_2246.field_10126, class_2246.field_10250);
        STRIP.put(class_2246.field_10037, class_2246.field_10436);
        STRIP.put(class_2246.field_10155, class_2246.field_10558);
        STRIP.put(class_2246.field_10511, class_2246.field_10366);
        STRIP.put(class_2246.field_10307, class_2246.field_10204);
        STRIP.put(class_2246.field_10306, class_2246.field_10254);
        STRIP.put(class_2246.field_10303, class_2246.field_10084);
        STRIP.put(class_2246.field_10533, class_2246.field_10622);
        STRIP.put(class_2246.field_9999, class_2246.field_10103);
        STRIP.put(class_2246.field_10010, class_2246.field_10244);
        STRIP.put(class_2246.field_10178, class_2246.field_10374);
        STRIP.put(class_2246.field_37545, class_2246.field_37548);
        STRIP.put(class_2246.field_37549, class_2246.field_37550);
        STRIP.put(class_2246.field_42729, class_2246.field_42732);
        STRIP.put(class_2246.field_42733, class_2246.field_42730);
        STRIP.put(class_2246.field_22118, class_2246.field_22119);
        STRIP.put(class_2246.field_22505, class_2246.field_22506);
        STRIP.put(class_2246.field_22111, class_2246.field_22112);
        STRIP.put(class_2246.field_22503, class_2246.field_22504);
        STRIP.put(class_2246.field_41072, class_2246.field_41073);
    }

    @Inject(method = "useOnBlock", at = @At("HEAD"), cancellable = true)
    private void souls$debarker(class_1838 context, CallbackInfoReturnable<class_1269> cir) {
        class_1799 stack = context.method_8041();
        // This return leaves cir untouched, so the vanilla body runs as usual.
        if (class_1890.method_8225(ModEnchantments.DEBARKER, stack) <= 0) {
            return;
        }

        class_1937 world = context.method_8045();
        class_2338 pos = context.method_8037();
        class_1657 player = context.method_8036();

        class_2680 state = world.method_8320(pos);
        class_2248 block = state.method_26204();
        class_2248 stripped = STRIP.get(block);
        // Blocks outside STRIP also fall back to the vanilla body.
        if (stripped == null) {
            return;
        }

        // Played before the side check, so it is called on both sides.
        world.method_8396(player, pos, class_3417.field_14675, class_3419.field_15245, 1.0F, 1.0F);
        if (!world.field_9236) {
            // The stripped block keeps the log's axis.
            class_2680 strippedState = stripped.method_9564().method_11657(class_2741.field_12496,
                    state.method_11654(class_2741.field_12496));
            world.method_8652(pos, strippedState, 11);
            world.method_43276(class_5712.field_28733, pos, class_5712.class_7397.method_43286(player, strippedState));
            // With a null player, the block still changes but the stack takes no damage; the break
            // callback receives the hand from method_6058.
            if (player != null) stack.method_7956(1, player, p -> p.method_20236(player.method_6058()));
        }
        // Setting a return value cancels the vanilla method, so the normal stripping logic (and its
        // wear, done above instead) never also runs.
        cir.setReturnValue(class_1269.method_29236(world.field_9236));
    }
}
