/*
 * Intercepts the static dropStacks on class_2248 on the server side. When echo is active for the
 * breaking player, it computes the drops with method_9609, hands each to
 * ToolEnchantEvents.giveOrDropAtPlayer instead of letting them fall, and cancels the original.
 */
package com.pelviria.mixin;

import com.pelviria.event.ToolEnchantEvents;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_2248.class)
public abstract class BlockDropEchoMixin {
    @Inject(
            method = "dropStacks(Lnet/minecraft/block/BlockState;Lnet/minecraft/world/World;Lnet/minecraft/util/math/BlockPos;Lnet/minecraft/block/entity/BlockEntity;Lnet/minecraft/entity/Entity;Lnet/minecraft/item/ItemStack;)V",
            at = @At("HEAD"), cancellable = true
    )
    private static void souls$echoBlockDrops(class_2680 state, class_1937 world, class_2338 pos,
                                               class_2586 blockEntity, class_1297 entity, class_1799 tool,
                                               CallbackInfo ci) {
        if (world.field_9236 || !(world instanceof class_3218 serverWorld)) return;

        // A player from ECHO_PLAYER wins over the entity argument, which is used only when
        // ECHO_PLAYER holds null and the entity is a class_3222 with echo.
        class_3222 player = ToolEnchantEvents.ECHO_PLAYER.get();
        if (player == null && entity instanceof class_3222 sp && ToolEnchantEvents.playerHasEcho(sp)) {
            player = sp;
        }
        if (player == null) return;
        // A player taken from ECHO_PLAYER has not passed playerHasEcho yet, so it is checked here.
        if (!ToolEnchantEvents.playerHasEcho(player)) return;

        List<class_1799> drops = class_2248.method_9609(state, serverWorld, pos, blockEntity, entity, tool);
        for (class_1799 drop : drops) {
            ToolEnchantEvents.giveOrDropAtPlayer(player, drop);
        }

        // Cancelling skips the vanilla drops, so each stack is delivered once; without echo, the
        // method returned earlier and drops proceed normally.
        ci.cancel();
    }
}
