/*
 * Starts the game with no other mods present and checks that the aircraft integration stays off:
 * the flight computer is null and unregistered, while the reload command still answers.
 */
package dev.eml.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import dev.eml.compat.aircraft.AircraftIntegration;

import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

class StartWithoutModsTest extends GameTest {

    @Override
    String[] presentMods() {
        return new String[0];
    }

    @Test
    void bridgeStaysOffAndReloadStillAnswers() throws Exception {
        assertFalse(EmlCompat.aircraftIntegrationActive());
        assertNull(AircraftIntegration.FLIGHT_COMPUTER);
        assertNull(class_7923.field_41178.method_10223(EmlCompat.id("flight_computer")));
        // Reload runs and reports success first. The aircraft subcommand was never registered, so
        // the dispatcher rejects it as unknown.
        assertEquals("Reloaded config/emlcompat.json5\nresult 1\nerror: Unknown or incomplete command: emlcompat aircraft\n",
                run("/emlcompat reload", "/emlcompat aircraft"));
    }
}
