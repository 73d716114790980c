// Stand-in for Minecraft 1.20.1 (intermediary names): TagKey. Here a tag also holds its members, which the stand-in fills when it creates them.
package net.minecraft;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class class_6862<T> {
    private final class_2960 id;
    private final Set<Object> members = Collections.synchronizedSet(new HashSet<>());

    public class_6862(String id) { this.id = new class_2960(id); }

    public class_2960 comp_327() { return id; }
    public boolean contains(T entry) { return members.contains(entry); }
    @SafeVarargs public final void add(T... entries) { Collections.addAll(members, entries); }
    @Override public String toString() { return "#" + id; }
}
