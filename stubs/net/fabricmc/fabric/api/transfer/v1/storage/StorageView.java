package net.fabricmc.fabric.api.transfer.v1.storage;

/** Stand-in for Fabric's StorageView: one tank's resource, amount and capacity (in droplets for fluids). */
public interface StorageView<T> {

    T getResource();

    long getAmount();

    long getCapacity();

    boolean isResourceBlank();
}
