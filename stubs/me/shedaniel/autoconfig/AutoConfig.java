package me.shedaniel.autoconfig;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.serializer.ConfigSerializer;
import me.shedaniel.autoconfig.serializer.JanksonConfigSerializer;
import net.minecraft.class_2561;
import net.minecraft.class_437;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Stand-in for Cloth Config's AutoConfig: registers config classes, loads them, and builds their screens. */
public final class AutoConfig {

    private static final Logger LOG = LoggerFactory.getLogger("autoconfig");
    private static final Map<Class<?>, Holder<?>> HOLDERS = new HashMap<>();

    private AutoConfig() {}

    public static <T extends ConfigData> ConfigHolder<T> register(Class<T> configClass, ConfigSerializer.Factory<T> factory) {
        Config definition = configClass.getAnnotation(Config.class);
        Holder<T> holder = new Holder<>(definition, factory.create(definition, configClass));
        // Registering the same class again replaces the first holder, where Cloth Config's
        // AutoConfig throws.
        HOLDERS.put(configClass, holder);
        if (!holder.load()) holder.config = holder.serializer.createDefault();
        return holder;
    }

    /** The screen that lists each option of a registered config with its value. */
    public static Supplier<class_437> getConfigScreen(Class<? extends ConfigData> configClass, class_437 parent) {
        Holder<?> holder = HOLDERS.get(configClass);
        if (holder == null) throw new RuntimeException("Config " + configClass.getName() + " is not registered");
        // The screen only lists values as text and nothing on it can be edited or saved, unlike
        // Cloth Config's screen.
        return () -> new ConfigScreen(parent, holder.definition.name(), holder.getConfig());
    }

    private static final class Holder<T extends ConfigData> implements ConfigHolder<T> {

        private final Config definition;
        private final ConfigSerializer<T> serializer;
        private T config;

        Holder(Config definition, ConfigSerializer<T> serializer) {
            this.definition = definition;
            this.serializer = serializer;
        }

        @Override
        public T getConfig() {
            return config;
        }

        @Override
        public boolean load() {
            try {
                T loaded = serializer.deserialize();
                loaded.validatePostLoad();
                config = loaded;
                return true;
            } catch (ConfigSerializer.SerializationException e) {
                LOG.error("Couldn't load config {}", definition.name(), e);
                return false;
            }
        }
    }

    /** Stand-in for Cloth Config's screen: the title, then one line per option with its current value. */
    public static final class ConfigScreen extends class_437 {

        public final class_437 parent;
        private final StringBuilder text = new StringBuilder();

        ConfigScreen(class_437 parent, String name, ConfigData config) {
            super(class_2561.method_43471("text.autoconfig." + name + ".title"));
            this.parent = parent;
            text.append(title.getString());
            for (Field f : JanksonConfigSerializer.fields(config.getClass())) {
                try {
                    text.append("\n  ").append(class_2561.method_43471("text.autoconfig." + name + ".option." + f.getName())
                            .getString()).append(": ").append(f.get(config));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }

        @Override
        public String toString() {
            return text.toString();
        }
    }
}
