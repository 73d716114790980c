// Stand-in for Minecraft 1.20.1 (intermediary names): SimpleRegistry, the plain registry behind Registries; an optional default id answers unknown lookups.
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_2370<T> implements class_2378<T> {
    private final String name;
    private final class_2960 defaultId;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();

    public class_2370(String name, String defaultId) {
        this.name = name;
        this.defaultId = defaultId == null ? null : new class_2960(defaultId);
    }

    void add(class_2960 id, T entry) {
        // Duplicates are refused, but there is no freezing; the game's registry rejects any add
        // once it is frozen.
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate " + name + " id " + id);
        byId.put(id, entry);
        ids.put(entry, id);
    }

    @Override public class_2960 method_10221(T entry) { return ids.getOrDefault(entry, defaultId); }
    @Override public T method_10223(class_2960 id) { return byId.containsKey(id) || defaultId == null ? byId.get(id) : byId.get(defaultId); }
    @Override public Set<class_2960> method_10235() { return byId.keySet(); }
    @Override public Iterator<T> iterator() { return byId.values().iterator(); }
}
