// Stand-in for Minecraft 1.20.1 (intermediary names): ServerPlayerInteractionManager: a player breaking a block, and using an item on a block or in the air.
package net.minecraft;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;

public class class_3225 {
    private final class_3222 player;

    public class_3225(class_3222 player) { this.player = player; }

    /** BEFORE (false cancels), removal, AFTER (where the game calls onBroken), then the tool's wear and afterBreak with the tool. */
    public boolean method_14266(class_2338 pos) {
        class_1937 world = player.method_37908();
        class_2680 state = world.method_8320(pos);
        if (state.method_26215()) return false;
        if (!PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(world, player, pos, state, null)) return false;
        world.method_8652(pos, class_2246.field_10124.method_9564(), 3);
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(world, player, pos, state, null);
        if (!player.method_31549().field_7477) {
            class_1799 tool = player.method_6047();
            class_1799 used = tool.method_7972();
            tool.method_7909().method_7879(tool, world, state, pos, player);
            state.method_26204().method_9556(world, player, pos, state, null, used);
        }
        return true;
    }

    public class_1269 method_14262(class_3222 user, class_1937 world, class_1799 stack, class_1268 hand, class_3965 hit) {
        class_1269 result = UseBlockCallback.EVENT.invoker().interact(user, world, hand, hit);
        if (result != class_1269.field_5811) return result;
        return stack.method_7960() ? class_1269.field_5811 : stack.method_7909().method_7884(new class_1838(user, hand, hit));
    }

    public class_1269 method_14256(class_3222 user, class_1937 world, class_1799 stack, class_1268 hand) {
        class_1271<class_1799> result = stack.method_7909().method_7836(world, user, hand);
        user.method_6122(hand, result.method_5466());
        return result.method_5467();
    }
}
