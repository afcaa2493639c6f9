/*
 * Wires up the aircraft bridge. It registers the Flight Computer item with a stack size of 1 and
 * adds it to a creative tab. It then hooks in waypoint, upgrade and peripheral setup, tracks
 * entity load and unload, runs the network each server tick, resets state when the server stops,
 * and adds the aircraft command. init must run once, before any of these hooks fire.
 */
package dev.eml.compat.aircraft;

import dev.eml.compat.EmlCompat;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

/**
 * The whole Immersive Aircraft x CC:Tweaked bridge, wired up in one place. {@link EmlCompat} reaches this only behind
 * the {@link EmlCompat#aircraftIntegrationActive() presence guard}.
 */
public final class AircraftIntegration {

    /**
     * Null until init() registers the item.
     */
    public static class_1792 FLIGHT_COMPUTER;

    private AircraftIntegration() {}

    public static void init() {
        FLIGHT_COMPUTER = class_2378.method_10230(class_7923.field_41178, EmlCompat.id("flight_computer"),
                new FlightComputerItem(new class_1792.class_1793().method_7889(1)));
        // Uses the registered item from the field, so it must come after the assignment above.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).register(e -> e.method_45421(FLIGHT_COMPUTER));

        Waypoint.register();
        AvionicsUpgrade.register();
        AvionicsPeripheral.registerEvents();

        ServerEntityEvents.ENTITY_LOAD.register((entity, level) -> AircraftNetwork.onEntityLoad(entity));
        ServerEntityEvents.ENTITY_UNLOAD.register((entity, level) -> AircraftNetwork.onEntityUnload(entity));
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            AircraftNetwork.tick(server);
            // Flush runs after the network tick, so any events queued during that tick are
            // delivered in the same tick.
            AvionicsPeripheral.flush();
        });
        // Clears the static tracking state when the server stops, so a later server in the same
        // process starts empty.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> AircraftNetwork.onServerStopped());

        CommandRegistrationCallback.EVENT
                .register((dispatcher, access, environment) -> AircraftCommands.register(dispatcher));
    }
}
