package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/** Stand-in for Minecraft's ServerWorld: holds its entities and fires Fabric's entity load and unload events. */
public class class_3218 extends class_1937 {

    private final List<class_1297> entities = new ArrayList<>();

    public class_3218(MinecraftServer server, class_2960 id, int bottomY, int topY, @Nullable Double groundY) {
        super(server, id, bottomY, topY, groundY);
    }

    public void spawn(class_1297 entity) {
        entities.add(entity);
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
    }

    public void unload(class_1297 entity) {
        if (entities.remove(entity)) ServerEntityEvents.ENTITY_UNLOAD.invoker().onUnload(entity, this);
    }
}
