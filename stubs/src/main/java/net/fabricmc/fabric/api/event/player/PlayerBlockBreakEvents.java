// Stand-in for Fabric API: block break events; BEFORE returning false cancels the break.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

/**
 * Fabric also has a CANCELED event, fired when BEFORE refuses a break; it has no counterpart here.
 */
public final class PlayerBlockBreakEvents {
    public static final Event<Before> BEFORE = EventFactory.createArrayBacked(Before.class, ls -> (w, p, pos, s, be) -> {
        for (Before l : ls) if (!l.beforeBlockBreak(w, p, pos, s, be)) return false;
        return true;
    });
    public static final Event<After> AFTER = EventFactory.createArrayBacked(After.class, ls -> (w, p, pos, s, be) -> {
        for (After l : ls) l.afterBlockBreak(w, p, pos, s, be);
    });

    private PlayerBlockBreakEvents() {}

    @FunctionalInterface public interface Before {
        boolean beforeBlockBreak(class_1937 world, class_1657 player, class_2338 pos, class_2680 state, class_2586 blockEntity);
    }

    @FunctionalInterface public interface After {
        void afterBlockBreak(class_1937 world, class_1657 player, class_2338 pos, class_2680 state, class_2586 blockEntity);
    }
}
