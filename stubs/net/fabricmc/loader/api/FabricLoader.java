package net.fabricmc.loader.api;

import blue.endless.jankson.Jankson;
import blue.endless.jankson.JsonArray;
import blue.endless.jankson.JsonElement;
import blue.endless.jankson.JsonObject;
import blue.endless.jankson.JsonPrimitive;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Fabric Loader. {@link #launch} finds the mods through the fabric.mod.json files on the class path;
 * {@link #getEntrypoints} makes the classes a key names, in the order the files list them.
 */
public final class FabricLoader {

    private static FabricLoader instance;

    private final Path gameDir;
    private final Set<String> mods = new LinkedHashSet<>();
    private final Map<String, List<String>> entrypoints = new LinkedHashMap<>();

    private FabricLoader(Path gameDir) {
        this.gameDir = gameDir;
    }

    public static FabricLoader getInstance() {
        // Throws until launch has run, unlike Fabric, whose loader instance exists from game
        // start.
        if (instance == null) throw new IllegalStateException("The loader has not been launched");
        return instance;
    }

    /** Loads the mods on the class path beside the ones the host says are present. */
    public static FabricLoader launch(Path gameDir, Set<String> presentMods) throws Exception {
        FabricLoader loader = new FabricLoader(gameDir);
        loader.mods.addAll(presentMods);
        for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (InputStream in = url.openStream()) {
                JsonObject mod = Jankson.builder().build().load(in);
                loader.mods.add(mod.get(String.class, "id"));
                JsonObject points = mod.getObject("entrypoints");
                if (points == null) continue;
                for (Map.Entry<String, JsonElement> e : points.entrySet()) {
                    List<String> classes = loader.entrypoints.computeIfAbsent(e.getKey(), k -> new ArrayList<>());
                    // Each entry must be a plain class-name string here; Fabric also accepts
                    // objects with an adapter and a value, which fail this cast.
                    for (JsonElement c : (JsonArray) e.getValue()) classes.add(((JsonPrimitive) c).asString());
                }
            }
        }
        instance = loader;
        return loader;
    }

    public boolean isModLoaded(String id) {
        return mods.contains(id);
    }

    public Set<String> getModIds() {
        return mods;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (String name : entrypoints.getOrDefault(key, List.of())) {
            try {
                out.add(type.cast(Class.forName(name).getDeclaredConstructor().newInstance()));
            } catch (ReflectiveOperationException e) {
                // Fabric wraps such failures in its EntrypointException instead.
                throw new IllegalStateException("Can't create entry point " + name, e);
            }
        }
        return out;
    }
}
