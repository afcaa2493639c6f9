package net.fabricmc.fabric.api.transfer.v1.fluid;

import net.fabricmc.fabric.api.lookup.v1.item.ItemApiLookup;
import net.fabricmc.fabric.api.transfer.v1.context.ContainerItemContext;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;

/** Stand-in for Fabric's FluidStorage: the fluid storage of items. */
public final class FluidStorage {

    /**
     * Starts with no providers, unlike Fabric's, which already answers for vanilla buckets.
     */
    public static final ItemApiLookup<Storage<FluidVariant>, ContainerItemContext> ITEM = new ItemApiLookup<>();

    private FluidStorage() {}
}
