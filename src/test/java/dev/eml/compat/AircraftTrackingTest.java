/*
 * Checks through "/emlcompat aircraft" that the counts of loaded aircraft, of aircraft holding the
 * flight computer and of wireless receivers follow fitting, unfitting, unloading and spawning
 * again. It also checks that closing the host removes as many receivers as were added. A second
 * test checks the flight computer item's tooltip, its stack size of one and its entry in an item
 * group.
 */
package dev.eml.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.eml.compat.aircraft.AircraftIntegration;
import dev.eml.compat.aircraft.AircraftNetwork;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_7706;

import org.junit.jupiter.api.Test;

class AircraftTrackingTest extends GameTest {

    @Test
    void fittingRemovingAndUnloadingMoveTheCounts() throws Exception {
        // The first tick registers the aircraft before the uplink waypoint is sent. The second
        // tick lets the waypoint land, so it shows in Kestrel's status map, which is the last
        // thing printed before the result line.
        String out = run("tick 1", "transmit 4201 4200 {to: \"Kestrel\", cmd: \"waypoint\", x: 500, z: 0}",
                "tick 1", "/emlcompat aircraft");
        assertTrue(out.contains("Loaded aircraft: 1, equipped: 1, wireless receivers: 1\n{altitude=56.0, callsign=Kestrel"), out);
        assertTrue(out.contains(" waypoint={") && out.endsWith("}\nresult 1\n"), out);
        // Unfitting keeps the aircraft loaded but takes it out of the equipped count and drops its
        // wireless receiver.
        assertTrue(run("tick 3", "unfit", "tick 1", "/emlcompat aircraft")
                .endsWith("Loaded aircraft: 1, equipped: 0, wireless receivers: 0\nresult 0\n"));
        assertTrue(run("fit", "tick 1", "/emlcompat aircraft").contains("equipped: 1, wireless receivers: 1"));
        // Unloading removes the aircraft from every count, which shows the tracking follows the
        // world and not just the slot.
        host.overworld.unload(host.aircraft);
        assertTrue(run("tick 1", "/emlcompat aircraft").startsWith("Loaded aircraft: 0, equipped: 0, wireless receivers: 0"));
        // Spawning and ticking again registers a fresh receiver, so the final equality also covers
        // receivers that only host.close has to remove.
        host.overworld.spawn(host.aircraft);
        run("tick 1");
        host.close();
        assertEquals(AircraftNetwork.receiversAdded, AircraftNetwork.receiversRemoved);
    }

    @Test
    void flightComputerItemHasItsTooltipAndIsAmongTheTools() throws Exception {
        assertEquals("Fit into an aircraft's upgrade slot to put it on the wireless network\n"
                + "Craft into a pocket computer for the avionics upgrade\n", run("tooltip"));
        assertEquals(1, AircraftIntegration.FLIGHT_COMPUTER.getMaxCount());
        FabricItemGroupEntries tools = new FabricItemGroupEntries();
        // Invokes the modify event for class_7706.field_41060 on a fresh entries list, so the test
        // sees exactly what the mod's listener adds to that group.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).invoker().modifyEntries(tools);
        assertTrue(tools.items.contains(AircraftIntegration.FLIGHT_COMPUTER));
    }
}
