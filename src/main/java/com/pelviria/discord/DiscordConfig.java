/*
 * Holds the Discord settings as static fields with built-in defaults and refills them from
 * config/souls/discord.json each time load is called, creating that file first if it is absent.
 * Other classes read the fields directly, so every caller sees new values after a load. The format
 * methods fill the {level}, {name}, {server}, {player} and {uuid} placeholders, and rankFor maps a
 * level to a rank using the list that load keeps sorted by level.
 */
package com.pelviria.discord;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelviria.PelviRia;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

/**
 * config/souls/discord.json — bot token + role IDs (optional).
 * Used by {@link DiscordBridge} on level-up.
 */
public final class DiscordConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public static boolean enabled = false;
    public static String botToken = "";
    public static String guildId = "";
    public static String nicknameFormat = "[{level}] {name}";
    public static boolean updateNickname = true;
    public static boolean updateRoles = true;
    /**
     * Milliseconds between accepted syncs for one player in DiscordBridge. A value of 0 or less
     * makes every change sync at once.
     */
    public static long debounceMs = 2000;
    /** Discord's REST address; runs and tests point it at a local stand-in. */
    public static String apiBase = "https://discord.com/api/v10";

    /**
     * A final list that load clears and refills in place, then sorts by ascending level, the order
     * rankFor depends on.
     */
    public static final List<Rank> ranks = new ArrayList<>();

    /** Shown in embed title and messages. */
    public static String serverName = "Soul SMP";
    public static String embedTitle = "{server} — Account link";
    public static String embedDescription =
            "Someone on **Minecraft** is trying to link this Discord account.\n\n"
            + "**Minecraft name:** `{player}`\n"
            + "**UUID:** `{uuid}`\n\n"
            + "If this is **you**, press **Accept**. If not, press **Deny**.\n"
            + "This request **expires in 60 seconds**.";
    public static String embedColor = "#7ef5e5";
    public static String notInServerMessage =
            "You must join the {server} Discord first. Use /souls discord invite";
    /** Optional Discord channel id for bot invites; else uses guild system channel. */
    public static String inviteChannelId = "";

    /**
     * One entry from the ranks array: the minimum level, a display name that defaults to "Level
     * N", and a role id that may be empty.
     */
    public static final class Rank {
        public final int level;
        public final String name;
        public final String roleId;

        public Rank(int level, String name, String roleId) {
            this.level = level;
            this.name = name;
            this.roleId = roleId;
        }
    }

    private DiscordConfig() {}

    public static Path configDir() {
        return FabricLoader.getInstance().getConfigDir().resolve("souls");
    }

    /**
     * If anything throws, the error is logged and enabled is set to false. Fields assigned before
     * the failure keep their new values.
     */
    public static void load() {
        try {
            Path dir = configDir();
            Files.createDirectories(dir);
            Path file = dir.resolve("discord.json");

            if (!Files.exists(file)) {
                // The bundled classpath default is preferred. The short defaultJson text is
                // written only when that resource is absent.
                try (InputStream in = DiscordConfig.class.getResourceAsStream("/data/souls/discord.default.json")) {
                    if (in != null) {
                        Files.copy(in, file);
                    } else {
                        Files.writeString(file, defaultJson(), StandardCharsets.UTF_8);
                    }
                }
                PelviRia.LOGGER.info("Created config/souls/discord.json — edit token, guild_id, and role_ids.");
            }

            String raw = Files.readString(file, StandardCharsets.UTF_8);
            JsonObject root = GSON.fromJson(raw, JsonObject.class);

            // enabled defaults to false when the key is missing, while update_nickname and
            // update_roles default to true.
            enabled = root.has("enabled") && root.get("enabled").getAsBoolean();
            botToken = str(root, "bot_token", "");
            guildId = str(root, "guild_id", "");
            nicknameFormat = str(root, "nickname_format", "[{level}] {name}");
            updateNickname = !root.has("update_nickname") || root.get("update_nickname").getAsBoolean();
            updateRoles = !root.has("update_roles") || root.get("update_roles").getAsBoolean();
            debounceMs = root.has("debounce_ms") ? root.get("debounce_ms").getAsLong() : 2000;
            apiBase = str(root, "api_base", "https://discord.com/api/v10");

            serverName = str(root, "server_name", "Soul SMP");
            embedTitle = str(root, "embed_title", "{server} — Account link");
            // These fall back to the current field value instead of a literal, so a missing key
            // keeps whatever was loaded before, or the built-in text.
            embedDescription = str(root, "embed_description", embedDescription);
            embedColor = str(root, "embed_color", "#7ef5e5");
            notInServerMessage = str(root, "not_in_server_message", notInServerMessage);
            inviteChannelId = str(root, "invite_channel_id", "");

            ranks.clear();
            if (root.has("ranks") && root.get("ranks").isJsonArray()) {
                for (JsonElement el : root.getAsJsonArray("ranks")) {
                    JsonObject o = el.getAsJsonObject();
                    // level is required: an entry without it throws, and the catch then turns
                    // Discord off. Every element must be an object.
                    ranks.add(new Rank(
                            o.get("level").getAsInt(),
                            o.has("name") ? o.get("name").getAsString() : "Level " + o.get("level").getAsInt(),
                            o.has("role_id") ? o.get("role_id").getAsString() : ""));
                }
            }
            // List.sort is stable, so ranks with equal levels keep their file order, and rankFor
            // picks the later one.
            ranks.sort(Comparator.comparingInt(r -> r.level));

            PelviRia.LOGGER.info("Discord config loaded (enabled={}, ranks={})", enabled, ranks.size());
        } catch (Exception e) {
            PelviRia.LOGGER.error("Failed to load discord.json", e);
            enabled = false;
        }
    }

    /**
     * A missing key or a JSON null gives the default. Other values go through getAsString, which
     * throws for objects and arrays.
     */
    private static String str(JsonObject root, String key, String def) {
        return root.has(key) && !root.get(key).isJsonNull() ? root.get(key).getAsString() : def;
    }

    /**
     * Keeps the last rank whose level is at or below the player's. With ranks at 1, 5 and 10,
     * level 7 gives the level-5 rank, and level 0 gives null.
     */
    public static Rank rankFor(int playerLevel) {
        Rank best = null;
        for (Rank r : ranks) {
            if (r.level <= playerLevel) {
                best = r;
            }
        }
        return best;
    }

    /**
     * Cut to the first 32 characters after substitution. With the default format, level 12 and a
     * 30-character name give 5 + 30 = 35 characters, trimmed to 32.
     */
    public static String formatNick(int level, String name) {
        String n = nicknameFormat
                .replace("{level}", String.valueOf(level))
                .replace("{name}", name == null ? "Player" : name);
        if (n.length() > 32) {
            n = n.substring(0, 32);
        }
        return n;
    }

    public static String formatEmbedTitle() {
        return embedTitle.replace("{server}", serverName);
    }

    public static String formatEmbedDescription(String player, String uuid) {
        return embedDescription
                .replace("{server}", serverName)
                .replace("{player}", player == null ? "?" : player)
                .replace("{uuid}", uuid == null ? "?" : uuid);
    }

    public static String formatNotInServer() {
        return notInServerMessage.replace("{server}", serverName);
    }

    /**
     * An optional leading # is dropped and the rest is read as hex, so "#7ef5e5" and "7ef5e5" both
     * give 0x7EF5E5. Anything that cannot be parsed falls back to that same colour.
     */
    public static int parseEmbedColor() {
        try {
            String c = embedColor.trim();
            if (c.startsWith("#")) {
                c = c.substring(1);
            }
            return Integer.parseInt(c, 16);
        } catch (Exception e) {
            return 0x7EF5E5;
        }
    }

    /**
     * Written only when the bundled default is missing. enabled false keeps the bot and level sync
     * off until the file is edited.
     */
    private static String defaultJson() {
        return """
                {
                  "enabled": false,
                  "bot_token": "",
                  "guild_id": "",
                  "server_name": "Soul SMP"
                }
                """;
    }
}
