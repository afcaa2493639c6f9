package net.fabricmc.fabric.api.transfer.v1.fluid;

import net.minecraft.class_3611;

import org.jetbrains.annotations.Nullable;

/** Stand-in for Fabric's FluidVariant: a fluid, or none (blank). */
public record FluidVariant(@Nullable class_3611 getFluid) {

    public static FluidVariant of(@Nullable class_3611 fluid) {
        return new FluidVariant(fluid);
    }

    public boolean isBlank() {
        // Blank here means a null fluid; Fabric rejects a null fluid and uses the empty fluid for
        // blank.
        return getFluid == null;
    }
}
