// Stand-in for Minecraft 1.20.1 (intermediary names): World: block states by position and its entities; sounds and game events are recorded.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;

public abstract class class_1937 implements class_1922, class_1945 {
    public final boolean field_9236;
    private final Map<class_2338, class_2680> blocks = new ConcurrentHashMap<>();
    private final List<class_1297> entities = new CopyOnWriteArrayList<>();
    /**
     * Seeded with 0, so the same calls give the same rolls; vanilla's world random is not fixed.
     */
    private final class_5819 random = class_5819.method_43049(0L);
    public final List<String> sounds = new CopyOnWriteArrayList<>();
    public final List<String> gameEvents = new CopyOnWriteArrayList<>();

    protected class_1937(boolean isClient) { this.field_9236 = isClient; }

    public abstract MinecraftServer method_8503();
    public class_5455 method_30349() { return class_5455.INSTANCE; }
    public class_5819 method_8409() { return random; }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    /**
     * Flags are ignored: no neighbour updates or client sync happen as in vanilla.
     */
    @Override
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        class_2680 old = state.method_26215() ? blocks.remove(pos) : blocks.put(pos, state);
        return !state.equals(old == null ? class_2246.field_10124.method_9564() : old);
    }

    /**
     * Unlike vanilla, no break effects or block-destroy game event are emitted, and the spot
     * becomes air even where a fluid was.
     */
    @Override
    public boolean method_8651(class_2338 pos, boolean drop, class_1297 breaker) {
        class_2680 state = method_8320(pos);
        if (state.method_26215()) return false;
        if (drop) class_2248.method_9511(state, this, pos, null, breaker, class_1799.field_8037);
        return method_8652(pos, class_2246.field_10124.method_9564(), 3);
    }

    @Override
    public boolean method_8649(class_1297 entity) {
        entities.add(entity);
        return true;
    }

    /** The live entities of the class whose boxes meet the box. */
    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (class_1297 e : entities) {
            if (type.isInstance(e) && !e.method_31481() && e.method_5829().method_994(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }

    /** Every entity still in the world, for a run to inspect. */
    public List<class_1297> entities() {
        entities.removeIf(class_1297::method_31481);
        return entities;
    }

    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        sounds.add(sound + "@" + pos);
    }

    public void method_43276(class_5712 event, class_2338 pos, class_5712.class_7397 emitter) {
        gameEvents.add(event + "@" + pos);
    }
}
