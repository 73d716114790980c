package com.pelviria.mixin;

import com.pelviria.event.ToolEnchantEvents;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1676;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Echo: when a dead living entity drops a stack and its killer is a player with
 * Echo, a copy of the stack goes to the killer (given or dropped at the player)
 * instead of being dropped at the entity.
 *
 * Killer resolution covers direct attackers and projectile owners — see
 * resolveEchoKiller().
 */
@Mixin(class_1297.class)
public abstract class LivingEntityEchoDropMixin {

    /**
     * Hooked at HEAD on every entity; non-living entities and empty stacks fall through to
     * vanilla.
     */
    @Inject(method = "dropStack(Lnet/minecraft/item/ItemStack;F)Lnet/minecraft/entity/ItemEntity;",
            at = @At("HEAD"), cancellable = true)
    private void souls$echoMobDrops(class_1799 stack, float yOffset,
                                    CallbackInfoReturnable<class_1542> cir) {
        if (stack == null || stack.method_7960()) return;
        class_1297 selfEntity = (class_1297) (Object) this;
        if (!(selfEntity instanceof class_1309 self)) return;
        if (self.method_37908().field_9236) return;
        // Only when method_29504 holds, so drops made before death are never redirected.
        if (!self.method_29504()) return;

        class_3222 player = resolveEchoKiller(self);
        if (player == null) return;

        // A copy goes to the player, so the caller's stack object is never handed on.
        ToolEnchantEvents.giveOrDropAtPlayer(player, stack.method_7972());
        // Returning null means no item entity is created at the dead entity, and callers receive
        // null.
        cir.setReturnValue(null);
    }

    /**
     * Who gets the copied drop? The player behind the recent damage source (direct
     * attacker, projectile owner, or source entity) if Echo applies to them; otherwise
     * the entity's last attacker (or its projectile's owner) if that player has Echo.
     */
    private static class_3222 resolveEchoKiller(class_1309 dead) {
        class_1282 source = dead.method_6081();
        class_3222 p = null;
        if (source != null) {
            class_1297 attacker = source.method_5529();
            class_1297 srcEnt = source.method_5526();
            // Checked in fixed order: direct player, projectile owner, source projectile owner,
            // source player; the first match wins.
            if (attacker instanceof class_3222 sp) p = sp;
            else if (attacker instanceof class_1676 proj
                    && proj.method_24921() instanceof class_3222 shooter) p = shooter;
            else if (srcEnt instanceof class_1676 srcProj
                    && srcProj.method_24921() instanceof class_3222 srcShooter) p = srcShooter;
            else if (srcEnt instanceof class_3222 srcPlayer) p = srcPlayer;
            // echoFromDamage is tried before playerHasEcho for the same player; if both fail, the
            // last attacker is still tried.
            if (p != null && ToolEnchantEvents.echoFromDamage(p, source)) return p;
            if (p != null && ToolEnchantEvents.playerHasEcho(p)) return p;
        }
        // Fall back to the entity's last attacker.
        class_1297 atk = dead.method_6065();
        // Also covers a null damage source, or a source whose player lacks Echo.
        if (atk instanceof class_3222 sp && ToolEnchantEvents.playerHasEcho(sp)) return sp;
        if (atk instanceof class_1676 proj
                && proj.method_24921() instanceof class_3222 sp2
                && ToolEnchantEvents.playerHasEcho(sp2)) return sp2;
        // No qualifying player, so the stack drops as vanilla would.
        return null;
    }
}
