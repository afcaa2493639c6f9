package dev.eml.compat.aircraft;

import dev.eml.compat.config.EmlCompatConfig;

import net.minecraft.class_1937;
import net.minecraft.class_243;

/** Effective radio range at a position: the base range up to y=96, above that blended linearly towards the
 *  high-altitude range at the top of the world, and no further above it. While it rains and thunders, the storm
 *  values are used. */
public final class Ranges {

    private Ranges() {}

    public static double at(class_1937 level, class_243 position) {
        var c = EmlCompatConfig.get();
        double minRange = c.baseRange;
        double maxRange = c.highAltitudeRange;
        // Storm values need both conditions, so rain alone keeps the normal ranges.
        if (level.method_8419() && level.method_8546()) {
            minRange = c.stormRange;
            maxRange = c.stormHighAltitudeRange;
        }
        // When the high range is not larger, the base or storm range applies at every height and
        // never decreases.
        if (position.field_1351 > 96 && maxRange > minRange) {
            // Reaches maxRange at one below the top height and stays there above it. For example,
            // base 64, high 256, top 320 at y=208: 64 + 112 * (192/223) ≈ 160.4.
            return Math.min(maxRange, minRange + (position.field_1351 - 96) * ((maxRange - minRange) / (level.method_31600() - 1 - 96.0)));
        }
        return minRange;
    }
}
