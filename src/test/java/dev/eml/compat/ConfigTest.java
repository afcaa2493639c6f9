/*
 * Checks the emlcompat.json5 config. A missing file is written with its defaults and comments.
 * Reloading clamps values that were edited by hand, and running telemetry picks them up. A file
 * that fails to parse leaves the previous values in place. The reload command needs a higher
 * permission level, and the Mod Menu screen lists each option with its value.
 */
package dev.eml.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.eml.compat.config.EmlCompatConfig;

import java.nio.file.Files;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.autoconfig.ConfigData;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_437;

import org.junit.jupiter.api.Test;

class ConfigTest extends GameTest {

    @Test
    void missingFileIsWrittenWithDefaultsAndComments() throws Exception {
        String file = Files.readString(gameDir.resolve("config/emlcompat.json5"));
        // Each key is written tab-indented, with its comment line directly above it.
        assertTrue(file.contains("// Channel aircraft broadcast telemetry on. 0-65535. Default 4200.\n\t\"telemetryChannel\": 4200,"), file);
        assertTrue(file.contains("\"waypointArrivalRadius\": 10.0"), file);
    }

    @Test
    void reloadClampsHandEditedValuesAndTheyTakeEffect() throws Exception {
        // Worked clamp: uplinkChannel 70000 becomes 65535 and msgMaxLength 0 becomes 1. A negative
        // waypointArrivalRadius is not clamped to zero; it falls back to the default of 10.
        assertEquals("Reloaded config/emlcompat.json5\nresult 1\n",
                config("{telemetryChannel: 4201, uplinkChannel: 70000, msgMaxLength: 0, waypointArrivalRadius: -3}"));
        EmlCompatConfig c = EmlCompatConfig.get();
        assertEquals(65535, c.uplinkChannel);
        assertEquals(1, c.msgMaxLength);
        assertEquals(10.0, c.waypointArrivalRadius);
        // Twenty ticks later the telemetry goes out on 4201 with 65535 as its reply channel, so
        // the reloaded values take effect without a restart.
        assertTrue(run("tick 20").contains("heard 4201 reply 65535"));
    }

    @Test
    void brokenFileFailsAndKeepsTheOldValues() throws Exception {
        config("{telemetryInterval: 40}");
        // The truncated file fails with result 0, and telemetryInterval keeps the 40 loaded just
        // before.
        assertEquals("Couldn't reload config/emlcompat.json5, see the log\nresult 0\n", config("{telemetryInterval: "));
        assertEquals(40, EmlCompatConfig.get().telemetryInterval);
        // A string where a number belongs fails the same way.
        assertTrue(config("{telemetryInterval: \"soon\"}").endsWith("result 0\n"));
    }

    @Test
    void reloadNeedsPermissionLevelTwo() {
        // A source built with level 1 is refused. The dispatcher throws CommandSyntaxException
        // when a literal's requirement fails.
        assertThrows(CommandSyntaxException.class,
                () -> host.server.runCommand(new class_2168(1, text -> {}), "emlcompat reload"));
    }

    @Test
    void modMenuScreenListsEveryOptionWithItsValue() throws Exception {
        config("{baseRange: 80}");
        String screen = run("config");
        assertTrue(screen.startsWith("EML Compat\n  Telemetry channel: 4200\n"), screen);
        assertTrue(screen.contains("\n  Base range: 80\n"), screen);
        // Twelve lines are indented under the title, one for each option.
        assertEquals(12, count(screen, "\n  "));
        class_437 parent = new class_437(class_2561.method_43470("Mods"));
        // AutoConfig throws rather than build a screen for a config class that was never
        // registered.
        assertThrows(RuntimeException.class, () -> AutoConfig.getConfigScreen(Unregistered.class, parent));
    }

    /** A config class nobody registered. */
    static final class Unregistered implements ConfigData {}
}
