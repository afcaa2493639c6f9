package net.fabricmc.fabric.api.transfer.v1.storage;

/** Stand-in for Fabric's Storage: its views, one a tank. */
@FunctionalInterface
public interface Storage<T> extends Iterable<StorageView<T>> {
}
