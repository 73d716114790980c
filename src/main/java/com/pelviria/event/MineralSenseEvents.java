/*
 * Once every 20 server ticks, each player whose method_6047 stack is a class_1810 with
 * MINERAL_SENSE gets a count of matching blocks in a cube around their position, sent through
 * method_7353 with true. The tick counter is static and shared, so all players are scanned on the
 * same tick.
 */
package com.pelviria.event;

import com.pelviria.enchant.ModEnchantments;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1799;
import net.minecraft.class_1810;
import net.minecraft.class_1890;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3481;

public final class MineralSenseEvents {
    /**
     * Incremented before the check, so the first scan happens on the 20th tick after load.
     */
    private static int tick;

    private MineralSenseEvents() {}

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            tick++;
            if (tick % 20 != 0) return;
            for (class_3222 player : server.method_3760().method_14571()) {
                class_1799 tool = player.method_6047();
                if (!(tool.method_7909() instanceof class_1810)) continue;
                if (class_1890.method_8225(ModEnchantments.MINERAL_SENSE, tool) <= 0) continue;

                class_2338 origin = player.method_24515();
                // Radius 8 spans -8 to 8 on each axis: 17 × 17 × 17 = 4913 block reads per player
                // per scan.
                int radius = 8;
                int count = 0;
                for (int x = -radius; x <= radius; x++) {
                    for (int y = -radius; y <= radius; y++) {
                        for (int z = -radius; z <= radius; z++) {
                            class_2680 state = player.method_37908().method_8320(origin.method_10069(x, y, z));
                            // Each matching position counts once, so a vein of 5 blocks adds 5.
                            if (isOre(state)) count++;
                        }
                    }
                }

                player.method_7353(class_2561.method_43470("§b✦ Ores nearby: §f" + count), true);
            }
        });
    }

    /**
     * True if the state has any of eight class_3481 tags or is one of three class_2246 blocks; a
     * state that matches several still counts once.
     */
    private static boolean isOre(class_2680 st) {
        return st.method_26164(class_3481.field_29193)
                || st.method_26164(class_3481.field_28988)
                || st.method_26164(class_3481.field_23062)
                || st.method_26164(class_3481.field_28989)
                || st.method_26164(class_3481.field_29194)
                || st.method_26164(class_3481.field_28991)
                || st.method_26164(class_3481.field_28990)
                || st.method_26164(class_3481.field_29195)
                || st.method_27852(class_2246.field_10213)
                || st.method_27852(class_2246.field_23077)
                || st.method_27852(class_2246.field_22109);
    }
}
