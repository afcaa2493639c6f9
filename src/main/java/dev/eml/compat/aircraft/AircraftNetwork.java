package dev.eml.compat.aircraft;

import dan200.computercraft.api.ComputerCraftAPI;
import dan200.computercraft.api.network.Packet;
import dan200.computercraft.api.network.PacketNetwork;

import dev.eml.compat.EmlCompat;
import dev.eml.compat.config.EmlCompatConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Tracks loaded aircraft and registers each one with an installed Flight Computer as a node on CC:Tweaked's wireless
 * network ({@code ComputerCraftAPI#getWirelessNetwork}), transmitting its telemetry at the configured interval.
 */
public final class AircraftNetwork {

    /** All loaded aircraft, tracked through ENTITY_LOAD/UNLOAD. */
    private static final Set<class_1297> LOADED = Collections.newSetFromMap(new IdentityHashMap<>());

    /** Nodes of aircraft with an active flight computer in the slot. */
    private static final Map<class_1297, AircraftNode> NODES = new IdentityHashMap<>();

    /** The exponential smoothing coefficient of the sensed velocity. */
    private static final double SMOOTHING = 0.35;

    /** Diagnostic counters. */
    static long transmitted;
    /**
     * receiversAdded minus receiversRemoved equals the receivers currently registered.
     */
    public static long receiversAdded, receiversRemoved;

    /** A position jump larger than this in one tick is a teleport, not flight. */
    private static final double TELEPORT_DISTANCE = 64;

    // ---------------------------------------------------------------------
    // Entity lifecycle.
    // ---------------------------------------------------------------------

    /** Starts tracking a loaded aircraft. */
    static void onEntityLoad(class_1297 entity) {
        // Only aircraft are tracked; a repeated load is harmless because LOADED is an identity
        // set.
        if (AircraftAdapter.isAircraft(entity)) LOADED.add(entity);
    }

    /**
     * Stops tracking an unloaded aircraft and drops its node.
     */
    static void onEntityUnload(class_1297 entity) {
        // Only tracked entities are dropped. Dropping comes before forgetting the flight computer
        // state.
        if (LOADED.remove(entity)) {
            drop(entity);
            FlightComputers.forget(entity);
        }
    }

    /** Drops all nodes and clears {@link #LOADED}/{@link #NODES} so the next server starts clean. */
    static void onServerStopped() {
        // Iterates over a copy because drop removes entries from NODES.
        for (class_1297 e : new ArrayList<>(NODES.keySet())) drop(e);
        LOADED.clear();
        NODES.clear();
    }

    // ---------------------------------------------------------------------
    // Server tick, main thread.
    // ---------------------------------------------------------------------

    /** Walks {@link #LOADED}, creating nodes for newly equipped aircraft and dropping those whose computer is gone. */
    static void tick(MinecraftServer server) {
        if (LOADED.isEmpty()) return;
        // Iterates over a copy because onEntityUnload removes from LOADED inside the loop.
        for (class_1297 aircraft : new ArrayList<>(LOADED)) {
            if (aircraft.method_31481()) { // removed: treat as unloaded
                onEntityUnload(aircraft);
                continue;
            }
            boolean installed = FlightComputers.isInstalled(aircraft);
            AircraftNode node = NODES.get(aircraft);
            // A node is created on the tick the computer appears and dropped on the tick it goes.
            // Reinstalling starts a fresh node with no velocity history.
            if (installed && node == null) {
                node = new AircraftNode(aircraft);
                NODES.put(aircraft, node);
                attach(server, node);
            } else if (!installed && node != null) {
                drop(aircraft);
                node = null;
            }
            // A freshly attached node is ticked in the same tick.
            if (node != null) tickNode(server, node);
        }
    }

    private static void tickNode(MinecraftServer server, AircraftNode node) {
        class_1297 aircraft = node.aircraft;
        // Refresh comes first so the callbacks and the velocity step both use this tick's
        // position.
        node.refresh();

        // Velocity from the position delta, exponentially smoothed; a teleport counts as no movement.
        class_243 pos = aircraft.method_19538();
        class_243 delta = pos.method_1020(node.lastPos);
        // Compares squared lengths to avoid a square root: any move over 64 blocks in one tick
        // counts as zero.
        if (delta.method_1027() > TELEPORT_DISTANCE * TELEPORT_DISTANCE) delta = class_243.field_1353;
        // v = 0.65·v + 0.35·delta. At a steady 1 block per tick from rest, v reads 0.35, then
        // 0.5775, then about 0.725.
        node.velocity = node.velocity.method_1021(1 - SMOOTHING).method_1019(delta.method_1021(SMOOTHING));
        // Updated even after a teleport, so the next delta is measured from the new spot.
        node.lastPos = pos;

        // Uplink tokens: the per-second limit, refilled evenly over 20 ticks.
        int limit = Math.max(1, EmlCompatConfig.get().uplinkRateLimit);
        // A limit of 10 adds 0.5 tokens per tick, capped at 10. A configured limit below 1 is
        // treated as 1.
        node.tokens = Math.min(limit, node.tokens + limit / 20.0);

        Uplink.tick(node, aircraft.method_37908().method_8510());

        EmlCompatConfig c = EmlCompatConfig.get();
        int interval = Math.max(1, c.telemetryInterval);
        // Each aircraft sends once per interval, shifted by its phase. With an interval of 20 and
        // a phase of 7, it sends on ticks 13, 33, 53 and so on.
        if ((aircraft.method_37908().method_8510() + node.phase) % interval == 0) {
            transmit(server, node, c.telemetryChannel, c.uplinkChannel, Telemetry.build(aircraft, node));
        }
    }

    // ---------------------------------------------------------------------
    // Sending.
    // ---------------------------------------------------------------------

    /**
     * Sends a packet from the node, either across dimensions or within the node's range, depending on the config.
     */
    static void transmit(MinecraftServer server, AircraftNode node, int channel, int replyChannel, Object payload) {
        PacketNetwork network = ComputerCraftAPI.getWirelessNetwork(server);
        Packet packet = new Packet(channel, replyChannel, payload, node);
        // Interdimensional sending ignores the node's range.
        if (EmlCompatConfig.get().interdimensional) {
            network.transmitInterdimensional(packet);
        } else {
            network.transmitSameDimension(packet, node.getRange());
        }
        transmitted++;
    }

    private static void attach(MinecraftServer server, AircraftNode node) {
        if (node.registered) return; // dedupe
        ComputerCraftAPI.getWirelessNetwork(server).addReceiver(node);
        // The server is kept so drop can unregister the node without a server argument.
        node.server = server;
        node.registered = true;
        receiversAdded++;
    }

    private static void drop(class_1297 aircraft) {
        AircraftNode node = NODES.remove(aircraft);
        // A node that was never registered is only removed from the map.
        if (node == null || !node.registered) return;
        ComputerCraftAPI.getWirelessNetwork(node.server).removeReceiver(node);
        node.registered = false;
        receiversRemoved++;
    }

    /**
     * Whether the node is still the current one for its aircraft and the aircraft hasn't been removed.
     */
    static boolean isLive(AircraftNode node) {
        // Identity comparison: a node that was dropped or replaced is no longer live, even if it
        // belongs to the same aircraft.
        return NODES.get(node.aircraft) == node && !node.aircraft.method_31481();
    }

    // ---------------------------------------------------------------------
    // Access for peripherals and commands.
    // ---------------------------------------------------------------------

    public static @Nullable AircraftNode node(class_1297 aircraft) {
        return NODES.get(aircraft);
    }

    public static Collection<AircraftNode> nodes() {
        // A read-only view backed by NODES, not a copy.
        return Collections.unmodifiableCollection(NODES.values());
    }

    public static int receiverCount() {
        int n = 0;
        for (AircraftNode node : NODES.values()) if (node.registered) n++;
        return n;
    }

    public static int loadedCount() {
        return LOADED.size();
    }

    /**
     * Debug logging through the mod logger.
     */
    static void debug(String fmt, Object... args) {
        EmlCompat.LOG.debug(fmt, args);
    }
}
