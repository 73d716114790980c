/*
 * Keeps an in-memory map from player UUID to a Discord ID string and mirrors it to a JSON file
 * under DiscordConfig.configDir(). load rebuilds the map from disk and sets the file path, so it
 * must run before save, link or unlink can write anything. Each link or unlink rewrites the whole
 * file at once.
 */
package com.pelviria.discord;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.pelviria.PelviRia;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Persistent mapping of Minecraft UUID → Discord user ID, stored in {@code discord-links.json} in the Discord config directory.
 */
public final class DiscordLinks {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

	private static final Map<UUID, String> LINKS = new ConcurrentHashMap<>();
	private static Path file;

	private DiscordLinks() {
	}

	public static void load() {
		// The path is assigned before any disk access, so save uses the same file even if reading
		// later fails.
		file = DiscordConfig.configDir().resolve("discord-links.json");
		LINKS.clear();
		try {
			Files.createDirectories(DiscordConfig.configDir());
			if (!Files.exists(file)) {
				// A missing file is created as an empty JSON object and the method returns early,
				// leaving the map empty and logging nothing.
				Files.writeString(file, "{\n}\n", StandardCharsets.UTF_8);
				return;
			}
			JsonObject root = GSON.fromJson(Files.readString(file, StandardCharsets.UTF_8), JsonObject.class);
			if (root != null) {
				for (String key : root.keySet()) {
					try {
						// A bad key or a non-string value drops only that entry; the other entries
						// still load.
						LINKS.put(UUID.fromString(key), root.get(key).getAsString());
					} catch (Exception ignored) {
					}
				}
			}
			PelviRia.LOGGER.info("Loaded {} Discord link(s)", LINKS.size());
		} catch (Exception e) {
			PelviRia.LOGGER.error("Failed to load discord-links.json", e);
		}
	}

	public static void save() {
		try {
			JsonObject root = new JsonObject();
			for (Map.Entry<UUID, String> e : LINKS.entrySet()) {
				root.addProperty(e.getKey().toString(), e.getValue());
			}
			// The file is rebuilt from the current map contents and overwrites what was there.
			Files.writeString(file, GSON.toJson(root), StandardCharsets.UTF_8);
		} catch (Exception e) {
			PelviRia.LOGGER.error("Failed to save discord-links.json", e);
		}
	}

	public static void link(UUID mc, String discordId) {
		LINKS.put(mc, discordId);
		save();
	}

	public static void unlink(UUID mc) {
		LINKS.remove(mc);
		save();
	}

	public static String getDiscordId(UUID mc) {
		// Returns null when the UUID has no link.
		return LINKS.get(mc);
	}
}
