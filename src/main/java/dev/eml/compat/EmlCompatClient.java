package dev.eml.compat;

import net.fabricmc.api.ClientModInitializer;

/**
 * Client entrypoint. The mod has no client-only state, so there is nothing to set up here.
 */
public final class EmlCompatClient implements ClientModInitializer {

    /**
     * Empty: all setup happens in EmlCompat.onInitialize.
     */
    @Override
    public void onInitializeClient() {}
}
