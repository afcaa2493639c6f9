/*
 * Sets up the mod's server side. It loads the config, then registers an operator-only /emlcompat
 * reload command that re-reads config/emlcompat.json5 and reports whether that worked. It starts
 * the aircraft bridge only when both computercraft and immersive_aircraft are loaded, and
 * otherwise just logs that the bridge is off. id() builds identifiers in the mod's own namespace.
 */
package dev.eml.compat;

import dev.eml.compat.aircraft.AircraftIntegration;
import dev.eml.compat.config.EmlCompatConfig;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class EmlCompat implements ModInitializer {

    public static final String MOD_ID = "emlcompat";
    public static final Logger LOG = LoggerFactory.getLogger(MOD_ID);

    public static class_2960 id(String path) {
        return class_2960.method_60655(MOD_ID, path);
    }

    /**
     * Whether the Immersive Aircraft x CC:Tweaked bridge can come up: it needs both CC:Tweaked and Immersive
     * Aircraft to be loaded.
     */
    public static boolean aircraftIntegrationActive() {
        FabricLoader loader = FabricLoader.getInstance();
        // Both mod ids must be loaded; if either is missing, this returns false.
        return loader.isModLoaded("computercraft") && loader.isModLoaded("immersive_aircraft");
    }

    @Override
    public void onInitialize() {
        // Runs before the command registration and the aircraft setup below.
        EmlCompatConfig.init();

        // Only sources that pass the level-2 permission check can see or run the command tree.
        CommandRegistrationCallback.EVENT.register((dispatcher, access, environment) -> dispatcher
                .register(class_2170.method_9247("emlcompat").requires(source -> source.method_9259(2))
                        .then(class_2170.method_9247("reload").executes(ctx -> {
                            boolean ok = EmlCompatConfig.reload();
                            ctx.getSource().method_9226(() -> class_2561.method_43470(ok ? "Reloaded config/emlcompat.json5"
                                    : "Couldn't reload config/emlcompat.json5, see the log"), true);
                            // The command result is 1 after a successful reload and 0 after a
                            // failed one.
                            return ok ? 1 : 0;
                        }))));

        // The aircraft package is only touched when both mods are present.
        if (aircraftIntegrationActive()) {
            AircraftIntegration.init();
            LOG.info("Immersive Aircraft x CC:Tweaked integration enabled");
        } else {
            LOG.info("Immersive Aircraft x CC:Tweaked integration disabled (needs both computercraft and immersive_aircraft)");
        }
    }
}
