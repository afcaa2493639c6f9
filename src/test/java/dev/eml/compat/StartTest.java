/*
 * Checks that, with CC:Tweaked and Immersive Aircraft present, the mod comes up through Fabric
 * Loader. Its flight computer item and avionics pocket upgrade type must be registered under the
 * mod's own ids, and a ticked aircraft must already count as equipped.
 */
package dev.eml.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dan200.computercraft.api.pocket.IPocketUpgrade;

import dev.eml.compat.aircraft.AircraftIntegration;
import dev.eml.compat.aircraft.AvionicsUpgrade;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2378;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

class StartTest extends GameTest {

    @Test
    @SuppressWarnings("unchecked")
    void bridgeComesUpThroughTheLoaderWithBothMods() throws Exception {
        assertTrue(FabricLoader.getInstance().isModLoaded("emlcompat"));
        assertSame(AircraftIntegration.FLIGHT_COMPUTER, class_7923.field_41178.method_10223(EmlCompat.id("flight_computer")));
        // Looks up the upgrade type registry in class_7923.field_41167 by the key that
        // IPocketUpgrade.typeRegistry() gives. The lookup is untyped, hence the unchecked cast.
        var types = (class_2378<Object>) class_7923.field_41167.method_10223(IPocketUpgrade.typeRegistry().method_29177());
        assertEquals(EmlCompat.id("avionics"), types.method_10221(AvionicsUpgrade.TYPE));
        assertTrue(run("tick 1", "/emlcompat aircraft").contains("equipped: 1, wireless receivers: 1"));
    }
}
