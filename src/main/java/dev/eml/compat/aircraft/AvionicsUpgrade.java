/*
 * Defines a CC:Tweaked pocket-computer upgrade and registers its type. Each time the upgrade is
 * fitted, createPeripheral gives the computer a new AvionicsPeripheral for that pocket. Each
 * pocket tick, update forwards the call to that peripheral. register must run once, before TYPE is
 * used, so that the shared TYPE instance is in CC:Tweaked's pocket upgrade type registry.
 */
package dev.eml.compat.aircraft;

import dan200.computercraft.api.peripheral.IPeripheral;
import dan200.computercraft.api.pocket.AbstractPocketUpgrade;
import dan200.computercraft.api.pocket.IPocketAccess;
import dan200.computercraft.api.pocket.IPocketUpgrade;
import dan200.computercraft.api.upgrades.UpgradeType;

import dev.eml.compat.EmlCompat;

import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_5321;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

/**
 * The {@code emlcompat:avionics} CC:Tweaked pocket-computer upgrade: when equipped into a pocket computer,
 * the computer gets an AvionicsPeripheral, which is updated every pocket tick.
 */
public final class AvionicsUpgrade extends AbstractPocketUpgrade {

    /**
     * getType returns this same instance and register registers it, so both must keep using this
     * one object.
     */
    public static final UpgradeType<AvionicsUpgrade> TYPE =
            UpgradeType.simpleWithCustomItem(AvionicsUpgrade::new);

    public AvionicsUpgrade(class_1799 stack) {
        // Passes the adjective translation key and the crafting stack to the base class.
        super("upgrade.emlcompat.avionics.adjective", stack);
    }

    /** Registers the upgrade type in CC:Tweaked's pocket upgrade type registry. */
    static void register() {
        class_5321<class_2378<UpgradeType<? extends IPocketUpgrade>>> key = IPocketUpgrade.typeRegistry();
        // Looks up the type registry by its identifier in the registry of registries. The
        // unchecked cast lets TYPE be registered under a wildcard type.
        var registry = (class_2378<UpgradeType<?>>) class_7923.field_41167.method_10223(key.method_29177());
        // Throws here instead of silently registering nowhere.
        if (registry == null) {
            throw new IllegalStateException("CC:Tweaked pocket upgrade type registry missing: " + key.method_29177());
        }
        class_2378.method_10230(registry, EmlCompat.id("avionics"), TYPE);
    }

    @Override
    public UpgradeType<AvionicsUpgrade> getType() {
        return TYPE;
    }

    @Override
    public @Nullable IPeripheral createPeripheral(IPocketAccess access) {
        return new AvionicsPeripheral(access);
    }

    @Override
    public void update(IPocketAccess access, @Nullable IPeripheral peripheral) {
        // The pattern match skips a null peripheral or one of any other class.
        if (peripheral instanceof AvionicsPeripheral avionics) {
            avionics.update();
        }
    }
}
