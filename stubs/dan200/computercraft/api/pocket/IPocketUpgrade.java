package dan200.computercraft.api.pocket;

import dan200.computercraft.api.peripheral.IPeripheral;
import dan200.computercraft.api.upgrades.UpgradeType;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;

import org.jetbrains.annotations.Nullable;

/** Stand-in for CC:Tweaked's IPocketUpgrade. */
public interface IPocketUpgrade {

    /** The key of the registry of pocket upgrade types. */
    static class_5321<class_2378<UpgradeType<? extends IPocketUpgrade>>> typeRegistry() {
        return new class_5321<>(class_2960.method_60655("computercraft", "pocket_upgrade_type"));
    }

    UpgradeType<? extends IPocketUpgrade> getType();

    @Nullable IPeripheral createPeripheral(IPocketAccess access);

    default void update(IPocketAccess access, @Nullable IPeripheral peripheral) {}
}
