package net.minecraft;

import blue.endless.jankson.Jankson;
import blue.endless.jankson.JsonElement;
import blue.endless.jankson.JsonObject;
import blue.endless.jankson.JsonPrimitive;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Stand-in for Minecraft's MutableText. A translatable text resolves through the en_us lang files of the loaded mods
 * (assets/MODID/lang/en_us.json on the class path); an unknown key reads as the key.
 */
public final class class_5250 implements class_2561 {

    private static Map<String, String> language;

    private final String content;
    private final boolean translatable;
    private final List<class_2561> siblings = new ArrayList<>();

    class_5250(String content, boolean translatable) {
        this.content = content;
        this.translatable = translatable;
    }

    /** Colours aren't shown here, so the formatting is not kept. */
    public class_5250 method_27692(class_124 formatting) {
        return this;
    }

    public class_5250 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(translatable ? translate(content) : content);
        for (class_2561 sibling : siblings) sb.append(sibling.getString());
        return sb.toString();
    }

    private static synchronized String translate(String key) {
        if (language == null) {
            language = new HashMap<>();
            for (String mod : FabricLoader.getInstance().getModIds()) {
                // Only en_us is read here, and only once, while Minecraft's client follows the
                // selected language and reloads it with the resources.
                try (InputStream in = class_5250.class.getResourceAsStream("/assets/" + mod + "/lang/en_us.json")) {
                    if (in == null) continue;
                    JsonObject lang = Jankson.builder().build().load(in);
                    for (Map.Entry<String, JsonElement> e : lang.entrySet()) {
                        if (e.getValue() instanceof JsonPrimitive p) language.put(e.getKey(), p.asString());
                    }
                } catch (Exception e) {
                    throw new IllegalStateException("Bad lang file of " + mod, e);
                }
            }
        }
        return language.getOrDefault(key, key);
    }
}
