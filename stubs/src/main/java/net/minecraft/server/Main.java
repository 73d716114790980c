// Stand-in for Minecraft 1.20.1: the server's main class. Starts the server with the mods, lets one player
// join and runs each line of standard input as that player's chat command; end of input stops the server.
// Arguments: <player name> [permission level: 0 plain, 4 op] [--client]
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;

import net.minecraft.class_3222;

public final class Main {
    private Main() {}

    public static void main(String[] args) throws Exception {
        String name = args.length > 0 ? args[0] : "Player";
        int level = args.length > 1 && !args[1].startsWith("--") ? Integer.parseInt(args[1]) : 0;
        MinecraftServer server = new MinecraftServer(Path.of("."));
        server.echo = true;
        server.start(Arrays.asList(args).contains("--client"));
        class_3222 player = server.join(name, level);
        server.tick();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            System.out.println("> " + line);
            server.runCommand(player, line.trim());
            Thread.sleep(300);
            server.tick();
        }
        server.stop();
        System.exit(0);
    }
}
