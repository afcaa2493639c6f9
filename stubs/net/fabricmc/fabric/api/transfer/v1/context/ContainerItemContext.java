package net.fabricmc.fabric.api.transfer.v1.context;

import net.fabricmc.fabric.api.lookup.v1.item.ItemApiLookup;
import net.minecraft.class_1799;

import org.jetbrains.annotations.Nullable;

/** Stand-in for Fabric's ContainerItemContext: a stack to look up item APIs on. */
public final class ContainerItemContext {

    private final class_1799 stack;

    private ContainerItemContext(class_1799 stack) {
        this.stack = stack;
    }

    public static ContainerItemContext withConstant(class_1799 stack) {
        return new ContainerItemContext(stack);
    }

    public <A> @Nullable A find(ItemApiLookup<A, ContainerItemContext> lookup) {
        // This uses the held stack itself, where Fabric builds a fresh stack.
        return lookup.find(stack, this);
    }
}
