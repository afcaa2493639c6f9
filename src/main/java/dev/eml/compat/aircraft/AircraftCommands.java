/*
 * Adds the /emlcompat aircraft subcommand behind the same level-2 check as reload. It prints the
 * loaded, equipped and registered-receiver counts. It then prints one line for each node, with
 * that aircraft's telemetry and, if one is set, its waypoint. The result is the number of equipped
 * aircraft.
 */
package dev.eml.compat.aircraft;

import com.mojang.brigadier.CommandDispatcher;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

/**
 * {@code /emlcompat aircraft}: shows the loaded and equipped aircraft, the wireless receiver count, and the telemetry
 * and waypoint of each equipped aircraft.
 */
final class AircraftCommands {

    private AircraftCommands() {}

    static void register(CommandDispatcher<class_2168> dispatcher) {
        // Brigadier merges this literal into the emlcompat node registered by the reload command,
        // so both subcommands share one root.
        dispatcher.register(class_2170.method_9247("emlcompat").requires(src -> src.method_9259(2))
                .then(class_2170.method_9247("aircraft").executes(ctx -> {
                    class_2168 src = ctx.getSource();
                    src.method_9226(() -> class_2561.method_43470(String.format(
                                    "Loaded aircraft: %d, equipped: %d, wireless receivers: %d",
                                    AircraftNetwork.loadedCount(), AircraftNetwork.nodes().size(),
                                    AircraftNetwork.receiverCount())),
                            false);
                    for (AircraftNode node : AircraftNetwork.nodes()) {
                        // Copying into a TreeMap prints keys in alphabetical order, which keeps
                        // the output stable between runs.
                        Map<String, Object> t = new TreeMap<>(Telemetry.build(node.aircraft(), node));
                        Waypoint wp = Waypoints.get(node.aircraft());
                        // Built once into a local so the feedback lambda captures a fixed string.
                        String line = t + (wp != null ? " waypoint=" + wp.toLua() : "");
                        src.method_9226(() -> class_2561.method_43470(line), false);
                    }
                    return AircraftNetwork.nodes().size();
                })));
    }
}
