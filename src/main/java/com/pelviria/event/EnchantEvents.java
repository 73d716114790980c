/*
 * Every server tick, for each listed player, reapplies two attribute modifiers driven by
 * enchantment levels and runs a single-extra-jump check. refreshAttributes calls method_6200 with
 * a fixed UUID before possibly adding a modifier with that same UUID, so each tick starts from the
 * same base. tickAirJump keeps per-UUID state in two static maps, resets it while method_24828 is
 * true, and acts only on the rising edge of the jumping flag read through
 * LivingEntityJumpingAccessor.
 */
package com.pelviria.event;

import com.pelviria.enchant.ModEnchantments;
import com.pelviria.mixin.LivingEntityJumpingAccessor;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1304;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1890;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.class_5134;

public final class EnchantEvents {
    private EnchantEvents() {}

    /**
     * Fixed ids tie each added modifier to the matching method_6200 call on later ticks.
     */
    public static final UUID RECKLESS_HP_ID = UUID.fromString("a1b2c3d4-e5f6-7890-abcd-ef1234567890");
    public static final UUID FLEE_SPEED_ID = UUID.fromString("b2c3d4e5-f6a7-8901-bcde-f12345678901");

    /**
     * Keyed by player UUID. Both are set whenever the player is on the ground: the air jump back to
     * unused, the key to its state there, so a key held from the ground is no new press.
     */
    private static final Map<UUID, Boolean> AIR_JUMP_USED = new HashMap<>();
    private static final Map<UUID, Boolean> JUMP_KEY_WAS = new HashMap<>();

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (class_3222 player : server.method_3760().method_14571()) {
                refreshAttributes(player);
                tickAirJump(player);
            }
        });
    }

    public static void refreshAttributes(class_3222 player) {
        class_1324 hp = player.method_5996(class_5134.field_23716);
        if (hp != null) {
            hp.method_6200(RECKLESS_HP_ID);
            // A level of 0 leaves the modifier removed for this tick.
            int reckless = class_1890.method_8225(ModEnchantments.RECKLESS, player.method_6118(class_1304.field_6174));
            if (reckless > 0) {
                // The RECKLESS level only decides whether this applies; the amount is -0.40 at any
                // level.
                hp.method_26837(new class_1322(RECKLESS_HP_ID, "souls_reckless_hp", -0.40, class_1322.class_1323.field_6331));
                if (player.method_6032() > player.method_6063()) {
                    player.method_6033(player.method_6063());
                }
            }
        }

        class_1324 speed = player.method_5996(class_5134.field_23719);
        if (speed != null) {
            speed.method_6200(FLEE_SPEED_ID);
            int flee = class_1890.method_8225(ModEnchantments.FLEE, player.method_6118(class_1304.field_6172));
            if (flee > 0) {
                // The amount grows by 0.05 per FLEE level: level 3 gives 0.15, with operation
                // field_6331.
                speed.method_26837(new class_1322(FLEE_SPEED_ID, "souls_flee_speed", 0.05 * flee, class_1322.class_1323.field_6331));
            }
        }
    }

    private static void tickAirJump(class_3222 player) {
        UUID id = player.method_5667();
        // This returns before the enchantment check, so ground state is tracked even for players
        // without AIR_JUMP.
        if (player.method_24828()) {
            AIR_JUMP_USED.put(id, false);
            JUMP_KEY_WAS.put(id, ((LivingEntityJumpingAccessor) player).souls$isJumping());
            return;
        }

        int air = class_1890.method_8225(ModEnchantments.AIR_JUMP, player.method_6118(class_1304.field_6166));
        // Without AIR_JUMP, JUMP_KEY_WAS is not updated while airborne.
        if (air <= 0) return;

        boolean jumping = ((LivingEntityJumpingAccessor) player).souls$isJumping();
        // Boolean.TRUE.equals treats a missing entry as false, for example for a player not yet
        // seen on the ground.
        boolean was = Boolean.TRUE.equals(JUMP_KEY_WAS.get(id));

        // Fires once per airborne stretch: the key is pressed now, was not pressed on the previous
        // recorded tick, and the jump is still unused.
        if (jumping && !was && !Boolean.TRUE.equals(AIR_JUMP_USED.get(id))) {
            AIR_JUMP_USED.put(id, true);
            player.field_6017 = 0;
            class_243 velocity = player.method_18798();
            // Horizontal components are kept and only the vertical one is replaced with 0.42,
            // whatever it was, so a falling player gets the same lift as a rising one.
            player.method_18800(velocity.field_1352, 0.42, velocity.field_1350);
            player.field_6037 = true;
        }

        // Stores this tick's key state so the next tick compares against it.
        JUMP_KEY_WAS.put(id, jumping);
    }
}
