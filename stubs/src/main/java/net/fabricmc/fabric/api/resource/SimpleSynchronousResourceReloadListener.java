// Stand-in for Fabric API: a reload listener that reloads in one call.
package net.fabricmc.fabric.api.resource;

import net.minecraft.class_4013;

public interface SimpleSynchronousResourceReloadListener extends IdentifiableResourceReloadListener, class_4013 {}
