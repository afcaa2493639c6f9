package dev.eml.compat.aircraft;

import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.LuaFunction;
import dan200.computercraft.api.peripheral.IComputerAccess;
import dan200.computercraft.api.peripheral.IPeripheral;
import dan200.computercraft.api.pocket.IPocketAccess;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1297;

import org.jetbrains.annotations.Nullable;

/**
 * {@code avionics} peripheral of a pocket computer carried aboard an aircraft with a Flight Computer installed:
 * telemetry from {@link Telemetry}, waypoint control, and {@code avionics_message}/{@code avionics_waypoint} events.
 */
public final class AvionicsPeripheral implements IPeripheral {

    /**
     * Peripherals with attached computers; those computers are notified of incoming <b>messages and waypoints</b>.
     */
    private static final Set<AvionicsPeripheral> ATTACHED = ConcurrentHashMap.newKeySet();

    private final IPocketAccess access;
    /**
     * A concurrent set, so queueFor can iterate it while computers attach or detach.
     */
    private final Set<IComputerAccess> computers = ConcurrentHashMap.newKeySet();

    AvionicsPeripheral(IPocketAccess access) {
        this.access = access;
    }

    /**
     * Forwards uplink messages and waypoint changes to the computers aboard the aircraft.
     */
    static void registerEvents() {
        // Events are only queued here; flush delivers them at the end of the server tick.
        Uplink.onMessage((aircraft, text, sender) ->
                queueFor(aircraft, "avionics_message", text, sender));
        Waypoints.onChange((aircraft, wp) ->
                queueFor(aircraft, "avionics_waypoint", wp == null ? null : wp.toLua()));
    }

    /**
     * An event waiting to be queued on a computer by {@link #flush}.
     */
    private record PendingEvent(IComputerAccess computer, String event, Object[] args) {}

    private static final List<PendingEvent> PENDING = new ArrayList<>();

    /**
     * Delivers the pending events; called at the end of each server tick.
     */
    static void flush() {
        if (PENDING.isEmpty()) return;
        // Copy, then clear: events queued during delivery wait for the next flush instead of
        // changing the list being walked.
        List<PendingEvent> batch = new ArrayList<>(PENDING);
        PENDING.clear();
        for (PendingEvent e : batch) {
            try {
                e.computer.queueEvent(e.event, e.args);
            } catch (RuntimeException ignored) {
                // The computer may have detached or shut down since the event was queued.
            }
        }
    }

    private static void queueFor(class_1297 aircraft, String event, Object... args) {
        for (AvionicsPeripheral p : ATTACHED) {
            // Identity match: computers aboard other aircraft, or not aboard any, get nothing.
            if (p.aircraft() != aircraft) continue;
            // One event per attached computer; all of them share the same args array.
            for (IComputerAccess c : p.computers) PENDING.add(new PendingEvent(c, event, args));
        }
    }

    // ---------------------------------------------------------------------
    // IPeripheral.
    // ---------------------------------------------------------------------

    void update() {}

    private @Nullable class_1297 aircraft() {
        class_1297 holder = access.getEntity();
        if (holder == null) return null;
        class_1297 vehicle = holder.method_5854();
        // Removed entities and non-aircraft vehicles count as not aboard.
        if (vehicle == null || !AircraftAdapter.isAircraft(vehicle) || vehicle.method_31481()) return null;
        // Only aircraft with an installed Flight Computer count.
        return FlightComputers.isInstalled(vehicle) ? vehicle : null;
    }

    @Override
    public String getType() {
        return "avionics";
    }

    public void attach(IComputerAccess computer) {
        computers.add(computer);
        ATTACHED.add(this);
    }

    public void detach(IComputerAccess computer) {
        computers.remove(computer);
        // A peripheral leaves ATTACHED when its last computer detaches, so no events are queued
        // for it afterwards.
        if (computers.isEmpty()) ATTACHED.remove(this);
    }

    @Override
    public boolean equals(@Nullable IPeripheral other) {
        // Identity equality: each pocket computer's peripheral is distinct.
        return other == this;
    }

    // ---------------------------------------------------------------------
    // Lua API. mainThread = true, since these read entity state.
    // ---------------------------------------------------------------------

    @LuaFunction(mainThread = true)
    public final boolean isConnected() {
        return aircraft() != null;
    }

    /**
     * Telemetry, built the same way as the map sent over the modem. {@code null} when not aboard.
     */
    @LuaFunction(mainThread = true)
    public final @Nullable Map<String, Object> getTelemetry() {
        class_1297 aircraft = aircraft();
        if (aircraft == null) return null;
        return Telemetry.build(aircraft, AircraftNetwork.node(aircraft));
    }

    /**
     * The current waypoint; {@code null} when not aboard or none is set.
     */
    @LuaFunction(mainThread = true)
    public final @Nullable Map<String, Object> getWaypoint() {
        class_1297 aircraft = aircraft();
        if (aircraft == null) return null;
        Waypoint wp = Waypoints.get(aircraft);
        return wp == null ? null : wp.toLua();
    }

    /**
     * Sets the waypoint; {@code false} when not aboard. Bad coordinates are reported to the computer as a
     * {@link LuaException}. {@code label} is passed through {@link Uplink#clean}; an empty label counts as none.
     */
    @LuaFunction(mainThread = true)
    public final boolean setWaypoint(double x, double z, Optional<Double> y, Optional<String> label) throws LuaException {
        // Coordinates are checked before the aircraft lookup, so bad input raises an error even
        // when not aboard.
        check("x", x);
        check("z", z);
        if (y.isPresent()) check("y", y.get());
        class_1297 aircraft = aircraft();
        if (aircraft == null) return false;
        Optional<String> l = label
                .map(s -> Uplink.clean(s, Waypoint.MAX_LABEL))
                .filter(s -> !s.isEmpty());
        Waypoints.set(aircraft, new Waypoint(x, z, y, l));
        return true;
    }

    /**
     * Clears the aircraft's waypoint; {@code false} when not aboard.
     */
    @LuaFunction(mainThread = true)
    public final boolean clearWaypoint() {
        class_1297 aircraft = aircraft();
        if (aircraft == null) return false;
        Waypoints.clear(aircraft);
        return true;
    }

    /**
     * Rejects non-finite coordinates and those beyond ±30 000 000.
     */
    private static void check(String name, double v) throws LuaException {
        // NaN, infinities and 30 000 001 are rejected; exactly ±30 000 000 is accepted.
        if (!Double.isFinite(v) || Math.abs(v) > 30_000_000) {
            throw new LuaException(name + " is out of range");
        }
    }
}
