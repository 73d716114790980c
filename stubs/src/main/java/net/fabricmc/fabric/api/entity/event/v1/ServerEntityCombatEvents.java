// Stand-in for Fabric API: combat events.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_1297;
import net.minecraft.class_3218;

public final class ServerEntityCombatEvents {
    public static final Event<AfterKilledOtherEntity> AFTER_KILLED_OTHER_ENTITY = EventFactory.createArrayBacked(
            AfterKilledOtherEntity.class, ls -> (w, e, k) -> { for (AfterKilledOtherEntity l : ls) l.afterKilledOtherEntity(w, e, k); });

    private ServerEntityCombatEvents() {}

    @FunctionalInterface public interface AfterKilledOtherEntity {
        void afterKilledOtherEntity(class_3218 world, class_1297 entity, class_1297 killedEntity);
    }
}
