// Stand-in for Minecraft 1.20.1: the server's main class. Starts the server with the mods, lets one player
// join and runs each line of standard input as that player's chat command, ticking meanwhile; end of input stops the server.
// Arguments: <player name> [permission level: 0 plain, 4 op] [--client]
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Optional;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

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
        // Standard input is read on its own thread; the server ticks about every 50 ms meanwhile, as a server does.
        BlockingQueue<Optional<String>> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(Optional.of(line));
            } catch (IOException ignored) {
                // end of input
            }
            lines.add(Optional.empty());
        });
        reader.setDaemon(true);
        reader.start();
        for (Optional<String> line; (line = lines.poll(50, TimeUnit.MILLISECONDS)) == null || line.isPresent(); server.tick()) {
            if (line == null || line.get().isBlank()) continue;
            System.out.println("> " + line.get());
            server.runCommand(player, line.get().trim());
        }
        // The last line's work gets a few more ticks before the stop.
        for (int i = 0; i < 6; i++) {
            Thread.sleep(50);
            server.tick();
        }
        server.stop();
        System.exit(0);
    }
}
