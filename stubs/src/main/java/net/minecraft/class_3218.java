// Stand-in for Minecraft 1.20.1 (intermediary names): ServerWorld.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;

    public class_3218(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @Override public MinecraftServer method_8503() { return server; }

    @Override
    public boolean method_8649(class_1297 entity) {
        return super.method_8649(entity);
    }
}
