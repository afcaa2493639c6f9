package dev.eml.compat.config;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import me.shedaniel.autoconfig.AutoConfig;

/** Mod Menu entry point: shows the Cloth Config screen from the mods list. */
public final class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // Expects init() to have registered the class with AutoConfig. A new screen is built on
        // each call.
        return parent -> AutoConfig.getConfigScreen(EmlCompatConfig.class, parent).get();
    }
}
