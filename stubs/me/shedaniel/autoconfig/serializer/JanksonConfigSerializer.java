package me.shedaniel.autoconfig.serializer;

import blue.endless.jankson.Jankson;
import blue.endless.jankson.JsonElement;
import blue.endless.jankson.JsonGrammar;
import blue.endless.jankson.JsonObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.cloth.clothconfig.shadowed.blue.endless.jankson.Comment;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Stand-in for Cloth Config's JanksonConfigSerializer: config/NAME.json5 with each field's comment above it. A missing
 * file is written with the defaults; a missing key keeps its default.
 */
public class JanksonConfigSerializer<T extends ConfigData> implements ConfigSerializer<T> {

    private final Config definition;
    private final Class<T> configClass;
    private final Jankson jankson = Jankson.builder().build();

    public JanksonConfigSerializer(Config definition, Class<T> configClass) {
        this.definition = definition;
        this.configClass = configClass;
    }

    private Path path() {
        return FabricLoader.getInstance().getConfigDir().resolve(definition.name() + ".json5");
    }

    /** The instance fields the file holds, in declaration order. */
    public static List<Field> fields(Class<?> configClass) {
        List<Field> out = new ArrayList<>();
        for (Field f : configClass.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())) out.add(f);
        }
        return out;
    }

    @Override
    public void serialize(T config) throws SerializationException {
        try {
            JsonObject json = new JsonObject();
            for (Field f : fields(configClass)) {
                Comment comment = f.getAnnotation(Comment.class);
                json.put(f.getName(), jankson.toJson(f.get(config)), comment == null ? null : comment.value());
            }
            Files.createDirectories(path().getParent());
            Files.writeString(path(), json.toJson(JsonGrammar.JSON5));
        } catch (Exception e) {
            throw new SerializationException(e);
        }
    }

    @Override
    public T deserialize() throws SerializationException {
        // Unlike Cloth Config's serializer, which only returns the defaults when the file is
        // missing, this one also writes them to the file before returning them.
        if (!Files.exists(path())) {
            T defaults = createDefault();
            serialize(defaults);
            return defaults;
        }
        try {
            JsonObject json = jankson.load(path().toFile());
            T config = createDefault();
            for (Field f : fields(configClass)) {
                JsonElement value = json.get(f.getName());
                if (value == null) continue;
                Object read = jankson.getMarshaller().marshall(f.getType(), value);
                if (read == null) throw new IllegalArgumentException("Bad value for " + f.getName() + ": " + value);
                f.set(config, read);
            }
            return config;
        } catch (Exception e) {
            throw new SerializationException(e);
        }
    }

    @Override
    public T createDefault() {
        try {
            // This works only with a no-argument constructor the stub can already reach; Cloth
            // Config makes the constructor accessible first, so a private one works there too.
            return configClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
