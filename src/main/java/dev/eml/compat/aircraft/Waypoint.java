package dev.eml.compat.aircraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.eml.compat.EmlCompat;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.class_243;
import net.minecraft.class_3532;

/**
 * A navigation target set remotely by a computer. Plain data, persisted on the aircraft via an attachment.
 * Distance and bearing are computed from the current position on every readout.
 */
public record Waypoint(double x, double z, Optional<Double> y, Optional<String> label) {

    /**
     * Uplink clamps remote labels to this many characters.
     */
    public static final int MAX_LABEL = 32;

    /**
     * y and label are optional fields. When absent they decode as empty Optionals.
     */
    public static final Codec<Waypoint> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.DOUBLE.fieldOf("x").forGetter(Waypoint::x),
            Codec.DOUBLE.fieldOf("z").forGetter(Waypoint::z),
            Codec.DOUBLE.optionalFieldOf("y").forGetter(Waypoint::y),
            Codec.STRING.optionalFieldOf("label").forGetter(Waypoint::label)
    ).apply(instance, Waypoint::new));

    /**
     * Null until register() runs. Every Waypoints call reads it, so registration must come first.
     */
    static AttachmentType<Waypoint> TYPE;

    static void register() {
        TYPE = AttachmentRegistry.create(EmlCompat.id("waypoint"), builder -> builder
                .persistent(CODEC)); // saved with the entity
    }

    /**
     * y and label are left out when absent, not sent as empty values.
     */
    public Map<String, Object> toLua() {
        Map<String, Object> m = new HashMap<>();
        m.put("x", x);
        m.put("z", z);
        y.ifPresent(v -> m.put("y", v));
        label.ifPresent(v -> m.put("label", v));
        return m;
    }

    public String name() {
        return label.orElse("Waypoint");
    }

    /** Horizontal (x/z) distance to the target. */
    public double horizontalDistance(class_243 from) {
        double dx = x - from.field_1352;
        double dz = z - from.field_1350;
        return Math.sqrt(dx * dx + dz * dz);
    }

    /** Compass bearing in [0, 360) to the target: 0 = north (-z), 90 = east (+x), 180 = south (+z). */
    public double bearing(class_243 from) {
        // atan2(dx, -dz) puts north (-z) at 0. Examples: east (dx=10, dz=0) gives 90, south
        // (dz=10) gives 180, west (dx=-10) gives -90 → 270.
        double deg = Math.toDegrees(Math.atan2(x - from.field_1352, -(z - from.field_1350)));
        return (deg + 360.0) % 360.0;
    }

    private static final String[] POINTS =
            {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};

    public static String compassPoint(double bearing) {
        // The +22.5 centres each point on its bearing, and & 7 wraps index 8 back to N. For
        // example, 350 → floor(8.28) = 8 → N, and 22.5 → 1 → NE.
        return POINTS[class_3532.method_15357((bearing + 22.5) / 45.0) & 7];
    }

    /** "name: dist m COMPASS (bearing°)", followed by ", climb N", ", descend N" or ", level" when a target
     *  Y was given. */
    public String readout(class_243 from) {
        double bearing = bearing(from);
        StringBuilder sb = new StringBuilder();
        sb.append(name()).append(": ")
                .append(Math.round(horizontalDistance(from))).append("m ")
                .append(compassPoint(bearing))
                .append(String.format(" (%03d°)", Math.round(bearing) % 360));
        y.ifPresent(ty -> {
            // Rounded first, so a difference under half a block reads "level".
            long dy = Math.round(ty - from.field_1351);
            if (dy > 0) sb.append(", climb ").append(dy);
            else if (dy < 0) sb.append(", descend ").append(-dy);
            else sb.append(", level");
        });
        return sb.toString();
    }
}
