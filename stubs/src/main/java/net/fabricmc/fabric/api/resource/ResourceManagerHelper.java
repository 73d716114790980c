// Stand-in for Fabric API: the reload listeners of each resource type.
package net.fabricmc.fabric.api.resource;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_3264;

public final class ResourceManagerHelper {
    private static final Map<class_3264, ResourceManagerHelper> HELPERS = new EnumMap<>(class_3264.class);
    public final List<IdentifiableResourceReloadListener> listeners = new CopyOnWriteArrayList<>();

    private ResourceManagerHelper() {}

    public static synchronized ResourceManagerHelper get(class_3264 type) {
        return HELPERS.computeIfAbsent(type, t -> new ResourceManagerHelper());
    }

    /**
     * A repeated id throws here, whereas Fabric logs a warning and skips the second listener.
     */
    public void registerReloadListener(IdentifiableResourceReloadListener listener) {
        for (IdentifiableResourceReloadListener l : listeners) {
            if (l.getFabricId().equals(listener.getFabricId())) throw new IllegalStateException("Duplicate reload listener " + listener.getFabricId());
        }
        listeners.add(listener);
    }
}
