package com.pelviria;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_2248;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * The stand-in server with the mod loaded through the agent, started once per test JVM as the run
 * line starts it (the mod's registrations are global), and small lookups for readable tests.
 */
public final class TestServer {
    private static MinecraftServer server;
    private static Path runDir;
    private static int players;

    private TestServer() {}

    public static synchronized MinecraftServer get() {
        if (server == null) {
            try {
                runDir = Files.createTempDirectory("souls-run");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("fabric.configDir", runDir.resolve("config").toString());
            server = new MinecraftServer(runDir);
            server.start(false);
        }
        return server;
    }

    public static Path runDir() {
        get();
        return runDir;
    }

    /** A new player joins at the permission level (0 plain, 4 op). */
    public static class_3222 join(int permissionLevel) {
        return get().join("Tester" + (++players), permissionLevel);
    }

    /** Runs the README's run line in the folder with the arguments, types the input, and returns all it printed. */
    public static String runLine(Path dir, String input, String... args) throws IOException, InterruptedException {
        Process p = startLine(dir, args);
        p.getOutputStream().write(input.getBytes(StandardCharsets.UTF_8));
        p.getOutputStream().close();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        p.waitFor();
        return out;
    }

    /** Starts the README's run line in the folder with the arguments; its input stays open, and it is ended after 60 s. */
    public static Process startLine(Path dir, String... args) throws IOException {
        String agent = ManagementFactory.getRuntimeMXBean().getInputArguments().stream()
                .filter(a -> a.startsWith("-javaagent:")).findFirst().orElseThrow();
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(), agent,
                "-cp", System.getProperty("java.class.path"), "net.minecraft.server.Main"));
        command.addAll(List.of(args));
        Process p = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
        CompletableFuture.delayedExecutor(60, TimeUnit.SECONDS).execute(p::destroyForcibly);
        return p;
    }

    public static String lastChat(class_3222 player) {
        List<String> chat = player.chat;
        return chat.isEmpty() ? "" : chat.get(chat.size() - 1).replaceAll("§.", "");
    }

    public static class_1792 item(String id) { return class_7923.field_41178.method_10223(new class_2960(id)); }
    public static class_2248 block(String id) { return class_7923.field_41175.method_10223(new class_2960(id)); }
    public static class_1887 enchantment(String id) { return class_7923.field_41176.method_10223(new class_2960(id)); }
    public static class_1799 stack(String id) { return new class_1799(item(id)); }
}
