package net.minecraft;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's Entity, with the attachments Fabric adds. {@link #save} writes the persistent attachments
 * through their codecs and {@link #load} reads them back, as saving and loading an entity does.
 */
public class class_1297 {

    private final class_1299<?> type;
    private final List<class_1297> passengers = new ArrayList<>();
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    private UUID uuid = UUID.randomUUID();
    private final class_1937 world;
    private class_243 pos = class_243.field_1353;
    private float yaw;
    private float pitch;
    private @Nullable class_2561 customName;
    private @Nullable class_1297 vehicle;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public UUID method_5667() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public class_1937 method_37908() {
        return world;
    }

    public class_243 method_19538() {
        return pos;
    }

    public void setPos(class_243 pos) {
        this.pos = pos;
    }

    /** The host unloads entities but never removes them. */
    public boolean method_31481() {
        return false;
    }

    public boolean method_16914() {
        return customName != null;
    }

    public @Nullable class_2561 method_5797() {
        return customName;
    }

    public void setCustomName(@Nullable class_2561 name) {
        customName = name;
    }

    public class_1299<?> method_5864() {
        return type;
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public List<class_1297> method_5685() {
        return passengers;
    }

    /** Every passenger, and theirs, depth first. */
    public Iterable<class_1297> method_5736() {
        List<class_1297> all = new ArrayList<>();
        for (class_1297 p : passengers) {
            all.add(p);
            for (class_1297 q : p.method_5736()) all.add(q);
        }
        return all;
    }

    public @Nullable class_1297 method_5854() {
        return vehicle;
    }

    public void startRiding(class_1297 vehicle) {
        // Checks nothing here. Minecraft first leaves the old vehicle and refuses riding itself or
        // a vehicle that won't take it. This stub links any pair and leaves a former vehicle still
        // listing this entity.
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
    }

    public @Nullable class_1309 method_5642() {
        return null;
    }

    public void method_43496(class_2561 message) {}

    @SuppressWarnings("unchecked")
    public <A> @Nullable A getAttached(AttachmentType<A> type) {
        return (A) attachments.get(type);
    }

    @SuppressWarnings("unchecked")
    public <A> @Nullable A setAttached(AttachmentType<A> type, @Nullable A value) {
        return (A) (value == null ? attachments.remove(type) : attachments.put(type, value));
    }

    public <A> @Nullable A removeAttached(AttachmentType<A> type) {
        return setAttached(type, null);
    }

    /** The saved form: uuid, position, name and the persistent attachments as plain data. */
    public Map<String, Object> save() {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uuid", uuid.toString());
        data.put("pos", List.of(pos.field_1352, pos.field_1351, pos.field_1350));
        if (customName != null) data.put("name", customName.getString());
        Map<String, Object> saved = new LinkedHashMap<>();
        attachments.forEach((type, value) -> {
            if (type.persistenceCodec() != null) saved.put(type.identifier().toString(), encode(type, value));
        });
        data.put("attachments", saved);
        return data;
    }

    /** Reads back what {@link #save} wrote. */
    @SuppressWarnings("unchecked")
    public void load(Map<String, Object> data) {
        uuid = UUID.fromString((String) data.get("uuid"));
        List<Double> p = (List<Double>) data.get("pos");
        pos = new class_243(p.get(0), p.get(1), p.get(2));
        if (data.get("name") instanceof String name) customName = class_2561.method_43470(name);
        ((Map<String, Object>) data.get("attachments")).forEach((id, value) -> {
            // An identifier with no registered type ends in a NullPointerException here, unlike
            // Fabric, which skips unknown attachment types with a warning.
            AttachmentType<Object> type = (AttachmentType<Object>) AttachmentRegistry.get(class_2960.parse(id));
            attachments.put(type, type.persistenceCodec().decode(value));
        });
    }

    @SuppressWarnings("unchecked")
    private static Object encode(AttachmentType<?> type, Object value) {
        return ((Codec<Object>) type.persistenceCodec()).encode(value);
    }
}
