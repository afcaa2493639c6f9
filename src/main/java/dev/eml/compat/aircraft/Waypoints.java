package dev.eml.compat.aircraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.class_1297;

import org.jetbrains.annotations.Nullable;

/**
 * Access to an aircraft's waypoint attachment, with change listeners.
 */
public final class Waypoints {

    private Waypoints() {}

    /**
     * A plain list. Listeners run synchronously in registration order.
     */
    private static final List<BiConsumer<class_1297, Waypoint /* null = cleared */>> LISTENERS =
            new ArrayList<>();

    /** Registers a listener called on every set and clear (with a null waypoint when cleared). */
    public static void onChange(BiConsumer<class_1297, Waypoint> listener) {
        LISTENERS.add(listener);
    }

    public static @Nullable Waypoint get(class_1297 aircraft) {
        return aircraft.getAttached(Waypoint.TYPE);
    }

    public static void set(class_1297 aircraft, Waypoint waypoint) {
        // Always fires, even when the new waypoint equals the old one.
        aircraft.setAttached(Waypoint.TYPE, waypoint);
        fire(aircraft, waypoint);
    }

    public static boolean clear(class_1297 aircraft) {
        // A clear with nothing attached returns false and fires no event.
        boolean had = aircraft.removeAttached(Waypoint.TYPE) != null;
        if (had) fire(aircraft, null); // listeners fire only if a waypoint was removed
        return had;
    }

    private static void fire(class_1297 aircraft, @Nullable Waypoint waypoint) {
        // Runs on the caller's thread. An exception stops the remaining listeners and reaches the
        // caller after the attachment has already changed.
        for (var l : LISTENERS) l.accept(aircraft, waypoint);
    }
}
