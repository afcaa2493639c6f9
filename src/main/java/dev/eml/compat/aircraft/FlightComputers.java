package dev.eml.compat.aircraft;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1263;
import net.minecraft.class_1265;
import net.minecraft.class_1277;
import net.minecraft.class_1297;

/**
 * Detects whether a flight computer is fitted to an aircraft. The result is cached per aircraft and
 * re-checked every {@link #REFRESH_TICKS} ticks, and immediately after the aircraft's inventory changes:
 * one inventory listener per aircraft marks its entry dirty.
 */
public final class FlightComputers {

    private FlightComputers() {}

    private static final int REFRESH_TICKS = 20;

    private static final class Entry implements class_1265 {
        boolean installed;
        /**
         * This is never enough on its own: now - Long.MIN_VALUE overflows to a negative age. The
         * first read depends on dirty starting as true.
         */
        long checkedAt = Long.MIN_VALUE;
        boolean dirty = true;
        class_1263 listeningTo; // inventory this entry is registered on as a listener

        @Override
        public void method_5453(class_1263 container) {
            dirty = true;
        }
    }

    /** Weak keys: entries go away with the aircraft entity. */
    private static final Map<class_1297, Entry> CACHE = new WeakHashMap<>();

    /** True if the entity is an aircraft with a flight computer installed (cached). */
    public static boolean isInstalled(class_1297 aircraft) {
        // Non-aircraft never get a cache entry.
        if (!AircraftAdapter.isAircraft(aircraft)) return false;
        Entry e = CACHE.computeIfAbsent(aircraft, a -> new Entry());
        long now = aircraft.method_37908().method_8510();
        class_1277 inv = AircraftAdapter.inventory(aircraft);
        // Inventories are compared by identity. When the aircraft hands out a new inventory
        // object, the entry listens to it and forces a check, because changes to it went unseen.
        if (inv != null && e.listeningTo != inv) {
            inv.method_5489(e); // inventory changes mark the entry dirty
            e.listeningTo = inv;
            e.dirty = true;
        }
        // now < checkedAt handles a clock that went backwards. For example, with a check at 500
        // and now at 100, the age is -400, which would otherwise keep the stale value until 520.
        if (e.dirty || now - e.checkedAt >= REFRESH_TICKS || now < e.checkedAt) {
            e.installed = AircraftAdapter.hasUpgrade(aircraft, AircraftIntegration.FLIGHT_COMPUTER);
            e.checkedAt = now;
            e.dirty = false;
        }
        return e.installed;
    }

    /** Force a re-check on the next read. */
    public static void invalidate(class_1297 aircraft) {
        Entry e = CACHE.get(aircraft);
        if (e != null) e.dirty = true;
    }

    /** Forget an aircraft and unregister its inventory listener. */
    public static void forget(class_1297 aircraft) {
        Entry e = CACHE.remove(aircraft);
        // Only a registration on a class_1277 inventory is removed, which is the only kind
        // isInstalled registers on.
        if (e != null && e.listeningTo instanceof class_1277 s) {
            s.method_5488(e);
        }
    }
}
