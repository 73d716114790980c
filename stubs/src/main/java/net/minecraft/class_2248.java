// Stand-in for Minecraft 1.20.1 (intermediary names): Block. Drops its own item unless told otherwise; an ore may drop experience.
package net.minecraft;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class class_2248 implements class_1935 {
    static final Map<class_2248, class_1792> ITEMS = new IdentityHashMap<>();
    private final float hardness;
    private final int xpWhenMined;
    private final class_2680 defaultState;

    public class_2248(float hardness) { this(hardness, 0); }

    public class_2248(float hardness, int xpWhenMined) {
        this.hardness = hardness;
        this.xpWhenMined = xpWhenMined;
        this.defaultState = new class_2680(this, 0);
    }

    public class_2680 method_9564() { return defaultState; }
    public float hardness() { return hardness; }

    @Override
    public class_1792 method_8389() {
        class_1802.field_8162.getClass();
        return ITEMS.getOrDefault(this, class_1802.field_8162);
    }

    /** The stacks this state drops when mined with the tool. */
    protected List<class_1799> drops(class_2680 state, class_5819 random, class_1799 tool) {
        List<class_1799> out = new ArrayList<>();
        // Only the block's own item, one of it, whatever the tool; the game takes block drops from
        // loot tables instead.
        if (method_8389() != class_1802.field_8162) out.add(new class_1799(method_8389()));
        return out;
    }

    public static List<class_1799> method_9609(class_2680 state, class_3218 world, class_2338 pos, class_2586 blockEntity,
                                                 class_1297 entity, class_1799 tool) {
        return state.method_26204().drops(state, world.method_8409(), tool);
    }

    public static void method_9577(class_1937 world, class_2338 pos, class_1799 stack) {
        if (world.field_9236 || stack.method_7960()) return;
        // Spawns at the exact block centre and ignores the doTileDrops rule; the game offsets the
        // item randomly and checks that rule.
        class_1542 item = new class_1542(world, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, stack);
        item.method_6982(10);
        world.method_8649(item);
    }

    public static void method_9511(class_2680 state, class_1937 world, class_2338 pos, class_2586 blockEntity,
                                   class_1297 entity, class_1799 tool) {
        if (world instanceof class_3218 serverWorld) {
            for (class_1799 stack : method_9609(state, serverWorld, pos, blockEntity, entity, tool)) {
                method_9577(world, pos, stack);
            }
            state.method_26204().onStacksDropped(serverWorld, pos, tool);
        }
    }

    protected void onStacksDropped(class_3218 world, class_2338 pos, class_1799 tool) {
        if (xpWhenMined > 0 && !class_1890.method_49189(tool)) method_9583(world, pos, xpWhenMined);
    }

    protected void method_9583(class_3218 world, class_2338 pos, int size) {
        class_1303.method_31493(world, class_243.method_24953(pos), size);
    }

    public void method_9556(class_1937 world, class_1657 player, class_2338 pos, class_2680 state, class_2586 blockEntity,
                            class_1799 tool) {
        player.method_7322(0.005F);
        method_9511(state, world, pos, blockEntity, player, tool);
    }

    @Override public String toString() { return "Block{" + class_7923.field_41175.method_10221(this) + "}"; }
}
