package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1297;
import net.minecraft.class_3218;

/** Stand-in for Fabric's ServerEntityEvents, fired by the stand-in world. */
public final class ServerEntityEvents {

    public static final Event<Load> ENTITY_LOAD = Event.create(listeners -> (entity, world) -> {
        for (Load l : listeners) l.onLoad(entity, world);
    });

    public static final Event<Unload> ENTITY_UNLOAD = Event.create(listeners -> (entity, world) -> {
        for (Unload l : listeners) l.onUnload(entity, world);
    });

    private ServerEntityEvents() {}

    @FunctionalInterface
    public interface Load {
        void onLoad(class_1297 entity, class_3218 world);
    }

    @FunctionalInterface
    public interface Unload {
        void onUnload(class_1297 entity, class_3218 world);
    }
}
