/*
 * Drives the avionics pocket upgrade's Lua functions through the host's "call" lines, as the
 * pocket of the rider aboard the aircraft. While the flight computer is fitted they return
 * connection state, telemetry and waypoint data; once it is unfitted they return nil or false
 * without raising errors. Coordinates out of range raise Lua errors. Events go only to attached
 * pockets aboard the aircraft concerned, and they arrive when a tick ends.
 */
package dev.eml.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import dev.eml.compat.aircraft.AircraftIntegration;
import dev.eml.compat.aircraft.AvionicsUpgrade;

import host.ExampleHost;
import host.PocketComputer;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_3222;

import immersive_aircraft.entity.EngineVehicle;

import org.junit.jupiter.api.Test;

class AvionicsTest extends GameTest {

    @Test
    void functionsWorkAboardAndAnswerNothingWithoutTheFlightComputer() throws Exception {
        // The arguments are x, z, y and label, so "100 -100 nil Field" leaves out the altitude,
        // and the getWaypoint map that follows has no y key.
        String out = run("tick 1", "call isConnected", "call getTelemetry", "call setWaypoint 100 -100 nil Field",
                "call getWaypoint", "call clearWaypoint", "call getWaypoint", "tick 1");
        assertTrue(out.contains("[pocket] isConnected -> true\n[pocket] getTelemetry -> {altitude=56.0, callsign=Kestrel"), out);
        assertTrue(out.contains("[pocket] setWaypoint -> true\n[pocket] getWaypoint -> {label=Field, x=100.0, z=-100.0}\n"
                + "[pocket] clearWaypoint -> true\n[pocket] getWaypoint -> nil\n"), out);
        // After unfitting and one tick, every function falls back: the getters give nil and the
        // setters false, with no error raised.
        assertEquals("[pocket] isConnected -> false\n[pocket] getTelemetry -> nil\n[pocket] setWaypoint -> false\n"
                        + "[pocket] getWaypoint -> nil\n[pocket] clearWaypoint -> false\n",
                run("unfit", "tick 1", "call isConnected", "call getTelemetry", "call setWaypoint 1 2",
                        "call getWaypoint", "call clearWaypoint"));
    }

    @Test
    void badCoordinatesAreLuaErrors() throws Exception {
        // NaN fails the x check, and -30000001 in the third place fails the y check. Each one
        // comes back as an error from the call and not as a result.
        assertEquals("[pocket] setWaypoint error: x is out of range\n[pocket] setWaypoint error: y is out of range\n",
                run("call setWaypoint NaN 0", "call setWaypoint 0 0 -30000001"));
    }

    @Test
    void eventsReachAttachedComputersAboardAtTheEndOfTheTick() throws Exception {
        // A second aircraft of the same entity type, fitted with its own flight computer and
        // ridden by another player whose pocket is attached, shows whether events stay with the
        // aircraft they concern.
        EngineVehicle other = (EngineVehicle) host.aircraft.method_5864().create(host.overworld);
        other.getInventory().setStack(ExampleHost.FLIGHT_COMPUTER_SLOT, new class_1799(AircraftIntegration.FLIGHT_COMPUTER, 1));
        host.overworld.spawn(other);
        class_3222 rider = new class_3222(host.overworld, new GameProfile(UUID.randomUUID(), "Other"));
        rider.startRiding(other);
        PocketComputer otherPocket = new PocketComputer(rider,
                AvionicsUpgrade.TYPE.create(new class_1799(AircraftIntegration.FLIGHT_COMPUTER, 1)));
        otherPocket.attach();

        // The waypoint is set after this tick has run, so no event has been delivered yet.
        run("tick 1", "call setWaypoint 10 20");
        assertEquals(List.of(), host.pocket.events);
        // The event reaches the pocket only when the next tick ends.
        assertTrue(run("tick 1").contains("[pocket] event avionics_waypoint [{x=10.0, z=20.0}]\n"));
        // An uplink msg with no from field arrives with "#1" as its sender, next to the text.
        assertTrue(run("transmit 4201 4200 {to: \"Kestrel\", cmd: \"msg\", text: \"Hi\"}", "tick 1")
                .contains("[pocket] event avionics_message [Hi, #1]\n"));
        // The rider of the other aircraft gets none of Kestrel's events.
        assertEquals(List.of(), otherPocket.events);
        host.pocket.detach();
        // Once detached, the pocket gets no event even when the uplink clears the waypoint.
        assertFalse(run("transmit 4201 4200 {to: \"Kestrel\", cmd: \"clearWaypoint\"}", "tick 1").contains("event"));
    }
}
