/*
 * Checks the telemetry the aircraft broadcasts on channel 4200, as ground computers hear it. It
 * covers the interval, speed worked out from movement, range that grows with altitude and shrinks
 * in thunder, reach into other dimensions for ender modems only when enabled, and fuel and tank
 * readings from the aircraft's slots. Extra computers print into heard, which is kept apart from
 * the host output that run returns.
 */
package dev.eml.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.GroundComputer;
import host.TankItem;

import immersive_aircraft.config.Config;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Set;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

class TelemetryTest extends GameTest {

    /**
     * A ping sent on 4201 with 4200 as its reply channel. The aircraft answers it on the next
     * tick, which gives a full telemetry map without waiting for the interval.
     */
    private static final String PING = "transmit 4201 4200 {to: \"Kestrel\", cmd: \"ping\"}";

    private final ByteArrayOutputStream heard = new ByteArrayOutputStream();

    /**
     * Each computer listens only on 4200 and prints into heard. The ender flag decides whether it
     * can hear from another dimension.
     */
    private void computer(int id, class_3218 world, double x, double y, boolean ender) {
        new GroundComputer(id, world, new class_243(x, y, 0), ender, new PrintStream(heard, true), Set.of(4200));
    }

    @Test
    void groundComputerHearsTelemetryAtTheInterval() throws Exception {
        String out = run("tick 40");
        // Only computer #1, the host's own, hears these broadcasts, and the exact count of two in
        // 40 ticks pins the interval.
        assertEquals(2, count(out, "[#1] heard 4200 reply 4201: {altitude=56.0, callsign=Kestrel"), out);
        // Jumps over 64 blocks in a tick count as no movement, so only the last 10-block step is speed.
        assertTrue(run("fly 80 0 0 1", "fly -80 0 0 1", "fly -10 0 0 1", PING, "tick 1").contains("speed=70.0"));
    }

    @Test
    void rangeGrowsWithHeightAndShrinksInThunder() throws Exception {
        // A computer 200 blocks away hears nothing while the aircraft sits at y 56, but it hears
        // the aircraft once it climbs to y 300.
        computer(2, host.overworld, 200, 65, false);
        run("tick 20");
        assertEquals("", heard.toString());
        host.aircraft.setPos(new class_243(0, 300, 0));
        run("tick 20");
        assertTrue(heard.toString().contains("[#2] heard 4200"));
        // Above the top of the world the range stays at the high-altitude range (384).
        computer(5, host.overworld, 450, 400, false);
        // Worked distance: the aircraft at (0, 400, 0) and computer #5 at (450, 400, 0) are 450
        // blocks apart, which is past 384, so #5 stays silent.
        host.aircraft.setPos(new class_243(0, 400, 0));
        run("tick 20");
        assertFalse(heard.toString().contains("[#5]"));

        host.aircraft.setPos(new class_243(0, 120, 0));
        // With both storm ranges cut to 16, rain alone leaves #1 hearing the aircraft at y 120,
        // while thunder cuts it off.
        config("{stormRange: 16, stormHighAltitudeRange: 16}");
        assertTrue(run("weather rain", "tick 20").contains("[#1] heard 4200"));
        assertFalse(run("weather thunder", "tick 20").contains("[#1] heard"));
    }

    @Test
    void interdimensionalReachesEnderModemsInOtherDimensions() throws Exception {
        // Two computers stand at the same spot in the nether, #3 with an ender modem and #4
        // without one.
        computer(3, host.nether, 0, 40, true);
        computer(4, host.nether, 0, 40, false);
        run("tick 20");
        assertEquals("", heard.toString());
        // Only after interdimensional is switched on does #3 hear. #4 never does, because the
        // network passes packets between levels only to interdimensional receivers.
        config("{interdimensional: true}");
        run("tick 20");
        assertTrue(heard.toString().startsWith("[#3] heard 4200"));
        assertFalse(heard.toString().contains("[#4]"));
    }

    @Test
    void fuelAndTankReadFromTheBoilersAndUpgradeSlots() throws Exception {
        class_1792 coal = new class_1792(new class_1792.class_1793());
        // The tank holds 40_500 of 81_000 and is reported as amount 500 of capacity 1000, which is
        // these figures divided by 81, droplets to millibuckets.
        class_1792 tank = new TankItem(class_7923.field_41173.method_10223(class_2960.parse("water")), 40_500, 81_000);
        host.aircraft.getInventory().setStack(0, new class_1799(coal, 32));
        host.aircraft.getInventory().setStack(3, new class_1799(tank, 1));
        String out = run("tick 1", PING, "tick 1");
        assertTrue(out.contains("fuel=0.25") && out.contains("tank={amount=500, capacity=1000, fluid=minecraft:water}"), out);
        // With zero consumption the reply has no fuel field at all. The finally block restores the
        // value on the shared Config instance, so later tests in this class still see fuel.
        Config.getInstance().fuelConsumption = 0;
        try {
            assertFalse(run(PING, "tick 1").contains("fuel="));
        } finally {
            Config.getInstance().fuelConsumption = 1;
        }
    }
}
