/*
 * Keeps the soul reward tables for mined blocks and killed entities, filled by a reload listener
 * that load() registers with Fabric's ResourceManagerHelper. Each reload clears both maps and the
 * two entity scaling values, then parses a JSON resource with optional defaults, blocks and
 * entities objects. A missing or unparsable file falls back to a fixed set of entries. The getters
 * read the shared static maps, using the key each registry returns for a type.
 */
package com.pelviria.config;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelviria.PelviRia;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.minecraft.class_1299;
import net.minecraft.class_2248;
import net.minecraft.class_2960;
import net.minecraft.class_3264;
import net.minecraft.class_3298;
import net.minecraft.class_3300;
import net.minecraft.class_7923;

/**
 * Loads data/souls/drops.json from server data and reloads it with /reload.
 * Blocks store a souls value per mined unit. Entities can specify a boss-style
 * value or scale by health.
 */
public class DropConfig {
    private static final Gson GSON = new Gson();

    /**
     * Both maps are filled only by the reload callback and read by the getters; values are souls.
     */
    private static final Map<class_2960, Integer> BLOCK_DROPS = new HashMap<>();
    private static final Map<class_2960, Integer> ENTITY_DROPS = new HashMap<>();
    /**
     * Fallback scaling for entities absent from ENTITY_DROPS, reset to these starting values on
     * every reload before the file is read.
     */
    private static double entityPerHeart = 0.25;
    private static int entityMin = 1;

    public static void load() {
        // Registers a synchronous listener for the resource type class_3264.field_14190;
        // method_14491 below runs with that type's resource manager on each reload.
        ResourceManagerHelper.get(class_3264.field_14190).registerReloadListener(
                new SimpleSynchronousResourceReloadListener() {
                    @Override
                    public class_2960 getFabricId() {
                        return new class_2960("souls", "drops");
                    }

                    @Override
                    public void method_14491(class_3300 manager) {
                        // Clearing first means entries removed from the file disappear on reload
                        // instead of lingering from the previous load.
                        BLOCK_DROPS.clear();
                        ENTITY_DROPS.clear();
                        entityPerHeart = 0.25;
                        entityMin = 1;

                        // An absent resource yields an empty Optional rather than an exception.
                        class_2960 file = new class_2960("souls", "drops.json");
                        Optional<class_3298> resource = manager.method_14486(file);
                        if (resource.isEmpty()) {
                            PelviRia.LOGGER.warn("drops.json not found \u2013 using built-in defaults");
                            // The defaults land in the maps just cleared, while entityPerHeart and
                            // entityMin keep the values reset above.
                            loadBuiltInDefaults();
                            return;
                        }

                        try (InputStreamReader reader = new InputStreamReader(resource.get().method_14482(), StandardCharsets.UTF_8)) {
                            JsonObject root = GSON.fromJson(reader, JsonObject.class);

                            // Each section is optional and skipped unless it is a JSON object; a
                            // non-numeric value inside throws and is handled by the catch below.
                            if (root.has("defaults") && root.get("defaults").isJsonObject()) {
                                JsonObject d = root.getAsJsonObject("defaults");
                                if (d.has("entity_per_heart")) entityPerHeart = d.get("entity_per_heart").getAsDouble();
                                if (d.has("entity_min")) entityMin = d.get("entity_min").getAsInt();
                            }

                            if (root.has("blocks") && root.get("blocks").isJsonObject()) {
                                for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("blocks").entrySet()) {
                                    // Each key string goes whole to the class_2960 constructor and
                                    // each value is read as an int; a non-integer value throws and
                                    // ends the parse early.
                                    BLOCK_DROPS.put(new class_2960(e.getKey()), e.getValue().getAsInt());
                                }
                            }

                            if (root.has("entities") && root.get("entities").isJsonObject()) {
                                for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("entities").entrySet()) {
                                    ENTITY_DROPS.put(new class_2960(e.getKey()), e.getValue().getAsInt());
                                }
                            }

                            PelviRia.LOGGER.info("Loaded drop config: {} blocks, {} entities",
                                    BLOCK_DROPS.size(), ENTITY_DROPS.size());
                        } catch (Exception ex) {
                            PelviRia.LOGGER.error("Failed to load drops.json", ex);
                            // Entries parsed before the failure stay in the maps, and the built-in
                            // entries are put over them, overwriting any with the same key.
                            loadBuiltInDefaults();
                        }
                    }
                }
        );
    }

    private static void loadBuiltInDefaults() {
        BLOCK_DROPS.put(new class_2960("minecraft", "sculk"), 1);
        BLOCK_DROPS.put(new class_2960("minecraft", "sculk_vein"), 1);
        BLOCK_DROPS.put(new class_2960("minecraft", "sculk_catalyst"), 5);
        BLOCK_DROPS.put(new class_2960("minecraft", "sculk_shrieker"), 8);
        BLOCK_DROPS.put(new class_2960("minecraft", "sculk_sensor"), 3);
        BLOCK_DROPS.put(new class_2960("minecraft", "soul_sand"), 5);
        BLOCK_DROPS.put(new class_2960("minecraft", "soul_soil"), 5);

        ENTITY_DROPS.put(new class_2960("minecraft", "ender_dragon"), 800);
        ENTITY_DROPS.put(new class_2960("minecraft", "wither"), 200);
        ENTITY_DROPS.put(new class_2960("minecraft", "elder_guardian"), 40);
    }

    public static int getBlockSouls(class_2248 block) {
        class_2960 id = class_7923.field_41175.method_10221(block);
        // Returns -1 for any block not in BLOCK_DROPS, so callers can tell an unlisted block from
        // one configured as 0.
        return BLOCK_DROPS.getOrDefault(id, -1);
    }

    public static int getEntitySouls(class_1299<?> type, float maxHealth) {
        class_2960 id = class_7923.field_41177.method_10221(type);
        if (ENTITY_DROPS.containsKey(id)) return ENTITY_DROPS.get(id);
        // Unlisted entities scale with maxHealth, truncated and floored at entityMin: with the
        // defaults, 20 health gives (int)(20 * 0.25) = 5, while 2 health gives 0, raised to 1.
        return Math.max(entityMin, (int)(maxHealth * entityPerHeart));
    }
}
