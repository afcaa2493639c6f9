package dev.eml.compat.aircraft;

import dan200.computercraft.api.network.Packet;
import dan200.computercraft.api.network.PacketReceiver;
import dan200.computercraft.api.network.PacketSender;

import dev.eml.compat.config.EmlCompatConfig;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.server.MinecraftServer;

/**
 * The wireless node of one equipped aircraft. CC may call the {@link PacketSender}/{@link PacketReceiver} callbacks
 * off the main thread, so {@link #refresh} caches the entity's level, position, range and callsign in volatile fields
 * on the main thread and the callbacks only read those.
 */
public final class AircraftNode implements PacketSender, PacketReceiver {

    final class_1297 aircraft;

    // Updated in refresh(), read in CC callbacks.
    private volatile class_1937 level;
    private volatile class_243 position;
    private volatile double range;
    private volatile String callsign;

    /**
     * Whether the node is registered as a wireless receiver; the server is kept to unregister it.
     */
    boolean registered;
    MinecraftServer server;

    /**
     * Velocity sensing. Main thread only.
     */
    class_243 lastPos;
    class_243 velocity = class_243.field_1353;

    /**
     * Spreads the telemetry of different aircraft over ticks; derived from the UUID.
     */
    final long phase;

    /**
     * Uplink rate-limit tokens.
     */
    double tokens;

    /**
     * Current uplink message and the tick it started.
     */
    String message;
    /**
     * Long.MIN_VALUE means no message has started yet.
     */
    long messageStart = Long.MIN_VALUE;

    /**
     * The last readout line sent.
     */
    String lastReadout;

    AircraftNode(class_1297 aircraft) {
        this.aircraft = aircraft;
        // floorMod keeps the phase in 0..1 000 002 even for negative bits (-1 gives 1 000 002).
        // The same UUID always gives the same phase.
        this.phase = Math.floorMod(aircraft.method_5667().getLeastSignificantBits(), 1_000_003L);
        // Refreshing before setting lastPos makes the first velocity delta zero rather than a jump
        // from an unset position.
        refresh();
        this.lastPos = position;
        // Starts with a full token bucket, using the same minimum of 1 as the refill in tickNode.
        this.tokens = Math.max(1, EmlCompatConfig.get().uplinkRateLimit);
    }

    /**
     * Caches the entity's state for the CC callbacks. Once per tick on the main thread.
     */
    void refresh() {
        this.level = aircraft.method_37908();
        this.position = aircraft.method_19538();
        // The range is computed from this tick's level and position, read from the fields just
        // set.
        this.range = Ranges.at(level, position);
        this.callsign = Telemetry.callsign(aircraft);
    }

    public class_1297 aircraft() {
        return aircraft;
    }

    public String callsign() {
        return callsign;
    }

    public class_243 velocity() {
        return velocity;
    }

    // ---------------------------------------------------------------------
    // PacketSender: cached values only.
    // ---------------------------------------------------------------------
    @Override
    public class_1937 getLevel() {
        return level;
    }

    @Override
    public class_243 getPosition() {
        return position;
    }

    @Override
    public String getSenderID() {
        return "aircraft_" + callsign;
    }

    @Override
    public double getRange() {
        return range;
    }

    @Override
    public boolean isInterdimensional() {
        // Always false; cross-dimension sending is chosen by config in AircraftNetwork.transmit
        // instead.
        return false;
    }

    // ---------------------------------------------------------------------
    // PacketReceiver.
    // ---------------------------------------------------------------------
    @Override
    public void receiveSameDimension(Packet packet, double distance) {
        // May run off the main thread; only Uplink handles the packet here.
        Uplink.receive(this, packet);
    }

    @Override
    public void receiveDifferentDimension(Packet packet) { Uplink.receive(this, packet); }
}
