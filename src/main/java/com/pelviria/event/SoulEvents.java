/*
 * After each respawn, applies DeathTracker.applyOnRespawn to the new player only when alive is
 * false, then calls SoulData.syncToClient on every respawn, including the alive case.
 */
package com.pelviria.event;

import com.pelviria.data.SoulData;
import com.pelviria.death.DeathTracker;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;

public class SoulEvents {
    public static void register() {
        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> {
            if (!alive) {
                DeathTracker.applyOnRespawn(newPlayer);
            }
            SoulData.syncToClient(newPlayer);
        });
    }
}
