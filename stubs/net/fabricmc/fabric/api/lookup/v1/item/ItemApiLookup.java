package net.fabricmc.fabric.api.lookup.v1.item;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1935;

import org.jetbrains.annotations.Nullable;

/** Stand-in for Fabric's ItemApiLookup: finds an API of type A on a stack through the provider of its item. */
public final class ItemApiLookup<A, C> {

    private final Map<class_1792, ItemApiProvider<A, C>> providers = new IdentityHashMap<>();

    public void registerForItems(ItemApiProvider<A, C> provider, class_1935... items) {
        for (class_1935 item : items) providers.put(item.method_8389(), provider);
    }

    public @Nullable A find(class_1799 stack, C context) {
        ItemApiProvider<A, C> provider = stack.method_7960() ? null : providers.get(stack.getItem());
        return provider == null ? null : provider.find(stack, context);
    }

    @FunctionalInterface
    public interface ItemApiProvider<A, C> {
        @Nullable A find(class_1799 stack, C context);
    }
}
