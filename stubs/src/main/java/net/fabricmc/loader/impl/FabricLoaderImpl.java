// Stand-in for Fabric Loader: reads every fabric.mod.json on the class path, lists their mixin
// configs for the agent and invokes their entrypoints for the stand-in server.
package net.fabricmc.loader.impl;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.loader.api.FabricLoader;

public final class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();
    private final List<JsonObject> mods = new ArrayList<>();

    private FabricLoaderImpl() {
        try {
            Enumeration<URL> urls = ClassLoader.getSystemClassLoader().getResources("fabric.mod.json");
            while (urls.hasMoreElements()) {
                try (InputStreamReader r = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    mods.add(JsonParser.parseReader(r).getAsJsonObject());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read fabric.mod.json", e);
        }
    }

    public List<String> mixinConfigs() {
        List<String> out = new ArrayList<>();
        for (JsonObject mod : mods) {
            // Object entries may name an environment. Fabric skips configs meant for the other
            // side, but this stub adds every config regardless.
            if (mod.has("mixins")) mod.getAsJsonArray("mixins").forEach(e -> out.add(e.isJsonObject() ? e.getAsJsonObject().get("config").getAsString() : e.getAsString()));
        }
        return out;
    }

    /** Creates and returns the entrypoint objects of this kind ("main", "client") of every mod. */
    public List<Object> entrypoints(String kind) {
        List<Object> out = new ArrayList<>();
        for (JsonObject mod : mods) {
            if (!mod.has("entrypoints") || !mod.getAsJsonObject("entrypoints").has(kind)) continue;
            for (JsonElement e : mod.getAsJsonObject("entrypoints").getAsJsonArray(kind)) {
                // Fabric's default adapter also accepts Class::field and Class::method values.
                // Here the whole value is taken as a class name and built with its no-argument
                // constructor.
                String cls = e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString();
                try {
                    out.add(Class.forName(cls).getDeclaredConstructor().newInstance());
                } catch (ReflectiveOperationException ex) {
                    throw new IllegalStateException("Cannot create entrypoint " + cls, ex);
                }
            }
        }
        return out;
    }

    @Override
    public Path getConfigDir() {
        return Path.of(System.getProperty("fabric.configDir", "config")).toAbsolutePath();
    }
}
