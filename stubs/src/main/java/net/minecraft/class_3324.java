// Stand-in for Minecraft 1.20.1 (intermediary names): PlayerManager: the players online.
package net.minecraft;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_3324 {
    private final List<class_3222> players = new CopyOnWriteArrayList<>();

    public List<class_3222> method_14571() { return players; }

    public class_3222 method_14602(UUID id) {
        return players.stream().filter(p -> p.method_5667().equals(id)).findFirst().orElse(null);
    }
}
