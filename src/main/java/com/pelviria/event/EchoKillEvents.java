/*
 * Registers a handler on the Fabric after-killed-other-entity event that, when the killer resolves
 * to a class_3222 with echo active, sweeps nearby item entities to that player. resolvePlayer
 * walks from the attacker to the killed entity's recorded attacker and damage source, unwrapping
 * class_1676 owners. vacuum passes each item's stack to ToolEnchantEvents.giveOrDropAtPlayer. The
 * sweep runs three times: once at once, then once and twice deferred on the server executor, so it
 * also sees items that appear after the callback.
 */
package com.pelviria.event;

import java.util.List;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityCombatEvents;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1676;
import net.minecraft.class_238;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class EchoKillEvents {
    private EchoKillEvents() {}

    public static void register() {
        ServerEntityCombatEvents.AFTER_KILLED_OTHER_ENTITY.register((world, entity, killed) -> {
            class_3222 player = resolvePlayer(entity, killed);
            if (player == null) return;
            // Only class_1309 victims go on, since the damage source used in the echo check is
            // read from them.
            if (!(killed instanceof class_1309 living)) return;

            class_1282 damageSource = living.method_6081();
            // Either check alone is enough: playerHasEcho for the player, or echoFromDamage for
            // this damage source.
            if (!ToolEnchantEvents.playerHasEcho(player) && !ToolEnchantEvents.echoFromDamage(player, damageSource)) {
                return;
            }

            vacuum(world, player, killed);
            world.method_8503().execute(() -> vacuum(world, player, killed));
            // The inner execute is queued only when the outer task runs, which places the third
            // sweep after the second.
            world.method_8503().execute(() -> world.method_8503().execute(() ->
                    vacuum(world, player, killed)));
        });
    }

    /**
     * Returns the first class_3222 found, in a fixed order: the attacker, the attacker's
     * projectile owner, the killed entity's method_6065 value or its owner, then the damage
     * source's method_5529 and method_5526 entities or their owners; null if none matches.
     */
    private static class_3222 resolvePlayer(class_1297 attacker, class_1297 killed) {
        if (attacker instanceof class_3222 p) return p;
        if (attacker instanceof class_1676 projectile) {
            class_1297 owner = projectile.method_24921();
            if (owner instanceof class_3222 p) return p;
        }
        if (killed instanceof class_1309 living) {
            class_1297 atk = living.method_6065();
            if (atk instanceof class_3222 p) return p;
            if (atk instanceof class_1676 projectile) {
                class_1297 owner = projectile.method_24921();
                if (owner instanceof class_3222 p) return p;
            }
            class_1282 src = living.method_6081();
            // A null source skips the last checks, so the result is null.
            if (src != null) {
                class_1297 srcAttacker = src.method_5529();
                class_1297 srcSource = src.method_5526();
                if (srcAttacker instanceof class_3222 p) return p;
                if (srcAttacker instanceof class_1676 projectile) {
                    class_1297 owner = projectile.method_24921();
                    if (owner instanceof class_3222 p) return p;
                }
                if (srcSource instanceof class_1676 projectile) {
                    class_1297 owner = projectile.method_24921();
                    if (owner instanceof class_3222 p) return p;
                }
            }
        }
        return null;
    }

    private static void vacuum(class_3218 world, class_3222 player, class_1297 killed) {
        // Checked on each run, including the deferred ones, so a sweep is skipped once method_5805
        // is false for the player.
        if (!player.method_5805()) return;
        class_238 box = killed.method_5829().method_1014(4.0);
        // Only item entities that pass method_5805 and have field_6012 below 80 are taken.
        List<class_1542> items = world.method_8390(class_1542.class, box,
                candidate -> candidate.method_5805() && candidate.field_6012 < 80);
        for (class_1542 itemEntity : items) {
            ToolEnchantEvents.giveOrDropAtPlayer(player, itemEntity.method_6983());
            itemEntity.method_31472();
        }
    }
}
