// Stand-in for Minecraft 1.20.1: the dedicated server. It runs the game's flow where the game runs it:
// start (registries, mod entrypoints, commands, data reload with loot tables, item groups, SERVER_STARTED),
// joins, chat commands, ticks and queued tasks, respawns, saves and loads, /reload and stop.
package net.minecraft.server;

import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.stream.Stream;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.loot.v2.LootTableEvents;
import net.fabricmc.fabric.api.loot.v2.LootTableSource;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.resource.IdentifiableResourceReloadListener;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.class_1802;
import net.minecraft.class_1863;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3264;
import net.minecraft.class_3298;
import net.minecraft.class_3300;
import net.minecraft.class_3324;
import net.minecraft.class_4013;
import net.minecraft.class_44;
import net.minecraft.class_52;
import net.minecraft.class_55;
import net.minecraft.class_60;
import net.minecraft.class_7157;
import net.minecraft.class_7706;
import net.minecraft.class_77;
import net.minecraft.class_7923;

public class MinecraftServer implements Executor {
    /** The vanilla loot tables the stand-in builds at each data load. */
    private static final List<String> LOOT_TABLES = List.of("chests/ancient_city", "chests/simple_dungeon");

    private final Path runDir;
    private final class_3218 overworld;
    private final class_3324 playerManager = new class_3324();
    private final class_1863 recipeManager = new class_1863();
    private final class_2170 commandManager = new class_2170();
    private final class_60 lootManager = new class_60();
    private final Map<UUID, Integer> permissionLevels = new HashMap<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    public final List<String> consoleLines = new CopyOnWriteArrayList<>();
    public final FabricItemGroupEntries toolsTab = new FabricItemGroupEntries();
    /** When set, what players are told is printed on standard output (the run line's view). */
    public boolean echo;

    public MinecraftServer(Path runDir) {
        this.runDir = runDir;
        this.overworld = new class_3218(this);
    }

    public class_3218 method_30002() { return overworld; }
    public class_3324 method_3760() { return playerManager; }
    public class_1863 method_3772() { return recipeManager; }
    public class_60 method_3857() { return lootManager; }

    @Override
    public void execute(Runnable task) { tasks.add(task); }

    /** Starts as a dedicated server, or as a client's integrated server when client is set. */
    public void start(boolean client) {
        class_7923.bootstrap();
        for (Object entrypoint : FabricLoaderImpl.INSTANCE.entrypoints("main")) ((ModInitializer) entrypoint).onInitialize();
        if (client) {
            for (Object entrypoint : FabricLoaderImpl.INSTANCE.entrypoints("client")) ((ClientModInitializer) entrypoint).onInitializeClient();
        }
        commandManager.method_9235().register(class_2170.method_9247("reload").requires(s -> s.method_9259(2)).executes(ctx -> {
            ctx.getSource().method_9226(() -> class_2561.method_43470("Reloading!"), true);
            reload();
            return 1;
        }));
        CommandRegistrationCallback.EVENT.invoker().register(commandManager.method_9235(), new class_7157() {},
                client ? class_2170.class_5364.field_25420 : class_2170.class_5364.field_25421);
        reload();
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).invoker().modifyEntries(toolsTab);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
    }

    /** Reloads data: the reload listeners of server data, then the loot tables. */
    public void reload() {
        class_3300 manager = this::findData;
        for (IdentifiableResourceReloadListener listener : ResourceManagerHelper.get(class_3264.field_14190).listeners) {
            if (listener instanceof class_4013 reloader) reloader.method_14491(manager);
        }
        for (String name : LOOT_TABLES) {
            class_2960 id = new class_2960(name);
            class_52.class_53 builder = class_52.method_324().method_336(class_55.method_347()
                    .method_352(class_44.method_32448(1.0F)).method_351(class_77.method_411(class_1802.field_8529)));
            LootTableEvents.MODIFY.invoker().modifyLootTable(manager, lootManager, id, builder, LootTableSource.VANILLA);
            lootManager.put(id, builder.method_338());
        }
    }

    /** data/<namespace>/<path> from the data packs in world/datapacks (the last in name order wins), else from the mods. */
    private Optional<class_3298> findData(class_2960 id) {
        String path = "data/" + id.method_12836() + "/" + id.method_12832();
        Path packs = runDir.resolve("world").resolve("datapacks");
        if (Files.isDirectory(packs)) {
            try (Stream<Path> list = Files.list(packs)) {
                List<Path> sorted = list.sorted(Comparator.reverseOrder()).toList();
                for (Path pack : sorted) {
                    Path file = pack.resolve(path);
                    if (Files.isRegularFile(file)) return Optional.of(new class_3298(file.toUri().toURL()));
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        URL url = ClassLoader.getSystemResource(path);
        return url == null ? Optional.empty() : Optional.of(new class_3298(url));
    }

    /** A player joins with the permission level given (0 a plain player, 4 an op). */
    public class_3222 join(String name, int permissionLevel) { return join(name, permissionLevel, null); }

    /** A returning player joins: its saved data (from save) is read before JOIN, as on login. */
    public class_3222 join(String name, int permissionLevel, class_2487 saved) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()), name);
        permissionLevels.put(profile.getId(), permissionLevel);
        class_3222 player = new class_3222(this, overworld, profile);
        if (saved != null) player.method_5651(saved);
        playerManager.method_14571().add(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, player.field_13987::method_14364, this);
        return player;
    }

    public int permissionLevel(UUID id) { return permissionLevels.getOrDefault(id, 0); }

    /** The player types a command in chat; a syntax error is shown to them in red. */
    public int runCommand(class_3222 player, String line) {
        return run(player.method_5671(), line);
    }

    public int runConsoleCommand(String line) {
        return run(new class_2168(this, null, 4), line);
    }

    private int run(class_2168 source, String line) {
        String command = line.startsWith("/") ? line.substring(1) : line;
        try {
            return commandManager.method_9235().execute(command, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
            return 0;
        }
    }

    public void console(String message) {
        consoleLines.add(message);
        System.out.println("[Server] " + message);
    }

    public void onPlayerMessage(class_3222 player, String message, boolean actionBar) {
        if (echo) System.out.println((actionBar ? "[action bar] " : "[chat] ") + message.replaceAll("§.", ""));
    }

    /** One server tick: END_SERVER_TICK, then the queued tasks. */
    public void tick() {
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
        runTasks();
    }

    public void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }

    /** The player respawns after death: a new player entity copied from the old one, then AFTER_RESPAWN. */
    public class_3222 respawn(class_3222 old) {
        class_3222 player = new class_3222(this, overworld, old.method_7334());
        player.method_14203(old, false);
        playerManager.method_14571().replaceAll(p -> p == old ? player : p);
        ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(old, player, false);
        return player;
    }

    /** Saves the player as the game writes it to its player file. */
    public class_2487 save(class_3222 player) { return player.method_5647(new class_2487()); }

    /** Loads a player back from its saved data, as on the next login. */
    public class_3222 load(GameProfile profile, class_2487 nbt) {
        class_3222 player = new class_3222(this, overworld, profile);
        player.method_5651(nbt);
        return player;
    }

}
