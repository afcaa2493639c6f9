/*
 * Builds a string-keyed telemetry map describing an aircraft's identity, position, altitude above
 * ground, speed, attitude, and the fuel, tank, health, engine and pilot state read through
 * AircraftAdapter. Optional fields are added only when their source yields a value. build relies
 * on callsign, altitude, heading and round, which are also usable on their own.
 */
package dev.eml.compat.aircraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.OptionalDouble;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3532;
import net.minecraft.class_3726;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

/** Builds the telemetry table for an aircraft. */
public final class Telemetry {

    private Telemetry() {}

    /** The aircraft's custom name if it has a non-blank one, otherwise the first 8 characters of its
     *  uuid. */
    public static String callsign(class_1297 aircraft) {
        if (aircraft.method_16914() && aircraft.method_5797() != null) {
            String name = aircraft.method_5797().getString().trim();
            if (!name.isEmpty()) return name;
        }
        // The first 8 characters of the uuid string are its first hex group.
        return aircraft.method_5667().toString().substring(0, 8);
    }

    /** Builds the full telemetry payload. {@code node} may be null; the speed fields are then omitted. */
    public static Map<String, Object> build(class_1297 aircraft, @Nullable AircraftNode node) {
        // A HashMap leaves key order unspecified. The nested position map uses a LinkedHashMap so
        // it keeps x, y, z order.
        Map<String, Object> t = new HashMap<>();
        class_1937 level = aircraft.method_37908();
        class_243 pos = aircraft.method_19538();
        t.put("kind", "aircraft");
        t.put("id", aircraft.method_5667().toString());
        t.put("callsign", callsign(aircraft));
        t.put("type", class_7923.field_41177.method_10221(aircraft.method_5864()).toString());
        t.put("dimension", level.method_27983().method_29177().toString());

        Map<String, Object> p = new LinkedHashMap<>();
        p.put("x", round(pos.field_1352, 2));
        p.put("y", round(pos.field_1351, 2));
        p.put("z", round(pos.field_1350, 2));
        t.put("position", p);

        OptionalDouble alt = altitude(level, pos);
        if (alt.isPresent()) {
            t.put("altitude", round(alt.getAsDouble(), 2));
        }

        if (node != null) {
            class_243 v = node.velocity();
            // Velocity is per tick, so multiplying by 20 gives blocks per second at 20 ticks per
            // second. For example, a length of 0.5 per tick gives 10.0.
            t.put("speed", round(v.method_1033() * 20.0, 2));
            t.put("verticalSpeed", round(v.field_1351 * 20.0, 2));
        }
        t.put("heading", round(heading(aircraft.method_36454()), 1));
        // The wrapped pitch is negated so nose-up reads as positive. For example, a pitch of -30
        // gives 30.0.
        t.put("pitch", round(-class_3532.method_15393(aircraft.method_36455()), 1));

        OptionalDouble fuel = AircraftAdapter.fuel(aircraft);
        if (fuel.isPresent()) t.put("fuel", round(fuel.getAsDouble(), 3));
        Map<String, Object> tank = AircraftAdapter.tank(aircraft);
        if (tank != null) t.put("tank", tank);
        OptionalDouble health = AircraftAdapter.health(aircraft);
        if (health.isPresent()) t.put("health", round(health.getAsDouble(), 3));
        Boolean engine = AircraftAdapter.engineOn(aircraft);
        if (engine != null) t.put("engineOn", engine);

        class_1309 pilot = AircraftAdapter.pilot(aircraft);
        if (pilot instanceof class_1657 player) {
            t.put("pilot", player.method_7334().getName());
        }
        t.put("passengers", aircraft.method_5685().size());
        // This is the level's game time in ticks, not the time of day.
        t.put("time", level.method_8510());
        return t;
    }

    /** Compass heading in [0, 360) derived from yaw (yaw 0, facing south, gives 180). */
    public static double heading(float yRot) {
        // Wraps yaw to [-180, 180) and then shifts it by 180. For example, yaw 90 gives 270, and
        // yaw -170 gives 10.
        double h = (class_3532.method_15393(yRot) + 180.0) % 360.0;
        return h < 0 ? h + 360.0 : h;
    }

    /** Height above the first collider below, via a downward raycast ignoring fluids. Empty if nothing is
     *  hit down to the world bottom. */
    public static OptionalDouble altitude(class_1937 level, class_243 pos) {
        // Starting 0.01 above the position means a surface exactly at the aircraft's height is
        // still hit.
        class_243 from = pos.method_1031(0, 0.01, 0); // start just above the position
        // The ray goes straight down to the world's bottom y.
        class_243 to = new class_243(pos.field_1352, level.method_31607(), pos.field_1350);
        class_3965 hit = level.method_17742(new class_3959(
                from, to, class_3959.class_3960.field_17558, class_3959.class_242.field_1347, class_3726.method_16194()));
        // A miss means nothing was hit between the start and the world bottom.
        if (hit.method_17783() == class_239.class_240.field_1333) return OptionalDouble.empty();
        // Clamped at 0 because a hit in the 0.01 start margin would lie above the position. For
        // example, y 70 with a hit at 64 gives 6.0.
        return OptionalDouble.of(Math.max(0, pos.field_1351 - hit.method_17784().field_1351));
    }

    static double round(double v, int places) {
        double f = Math.pow(10, places);
        // Scales, rounds to the nearest whole number and scales back. For example, 3.14159 with 2
        // places gives 314.159, then 314, then 3.14.
        return Math.round(v * f) / f;
    }
}
