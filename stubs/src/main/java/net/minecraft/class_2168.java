// Stand-in for Minecraft 1.20.1 (intermediary names): ServerCommandSource: who runs a command (a player or the console) and at which permission level.
package net.minecraft;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;
    private final int level;

    public class_2168(MinecraftServer server, class_3222 player, int level) {
        this.server = server;
        this.player = player;
        this.level = level;
    }

    public class_3222 method_44023() { return player; }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public boolean method_9259(int required) { return level >= required; }

    /**
     * broadcastToOps is ignored here; vanilla also relays the message to operators.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        if (player != null) player.method_7353(feedback.get(), false);
        else server.console(feedback.get().getString());
    }

    public void method_9213(class_2561 error) {
        if (player != null) player.method_7353(class_2561.method_43470("§c" + error.getString()), false);
        else server.console(error.getString());
    }
}
