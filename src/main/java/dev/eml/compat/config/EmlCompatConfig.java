/*
 * Holds the mod's comms and uplink settings as public fields, which AutoConfig fills from a
 * Jankson-serialized file named "emlcompat". Callers read values through get(), which serves a
 * default-filled instance until init() registers the holder, so init must run before file values
 * take effect. reload() re-reads the file, and AutoConfig calls validatePostLoad after loading to
 * pull each field back into range.
 */
package dev.eml.compat.config;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.ConfigHolder;
import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.annotation.ConfigEntry;
import me.shedaniel.autoconfig.serializer.JanksonConfigSerializer;
import me.shedaniel.cloth.clothconfig.shadowed.blue.endless.jankson.Comment;

/** Cloth-Config-backed settings, edited via the Mod Menu integration. */
@Config(name = "emlcompat")
public class EmlCompatConfig implements ConfigData {

    // ---- comms ----
    @Comment("Channel aircraft broadcast telemetry on. 0-65535. Default 4200.")
    @ConfigEntry.BoundedDiscrete(min = 0, max = 65535)
    public int telemetryChannel = 4200;

    @Comment("Channel aircraft listen on for uplink commands (also the reply channel of telemetry). 0-65535. Default 4201.")
    @ConfigEntry.BoundedDiscrete(min = 0, max = 65535)
    public int uplinkChannel = 4201;

    @Comment("Ticks between telemetry broadcasts per aircraft. 1-1200. Default 20 (once a second).")
    @ConfigEntry.BoundedDiscrete(min = 1, max = 1200)
    public int telemetryInterval = 20;

    /**
     * Unlike the channel fields, the four range fields carry no bounds annotation, so only
     * validatePostLoad limits them.
     */
    @Comment("Wireless range at or below y=96, like CC's modemRange. Default 64.")
    public int baseRange = 64;

    @Comment("Wireless range at the top of the world; rises linearly from y=96. Like CC's modemHighAltitudeRange. Default 384.")
    public int highAltitudeRange = 384;

    @Comment("Range at or below y=96 during a thunderstorm, like CC's modemRangeDuringStorm. Default 64.")
    public int stormRange = 64;

    @Comment("Range at the top of the world during a thunderstorm, like CC's modemHighAltitudeRangeDuringStorm. Default 384.")
    public int stormHighAltitudeRange = 384;

    @Comment("Send telemetry and replies interdimensionally, so ender modems in other dimensions hear them (and every modem in the same dimension, at any distance). Default false.")
    public boolean interdimensional = false;

    // ---- uplink ----
    @Comment("Allow ground computers to send uplink commands (ping, msg, waypoint, clearWaypoint). Default true.")
    public boolean uplinkEnabled = true;

    @Comment("Uplink commands accepted per aircraft per second; extra ones are dropped silently. 1-100. Default 4.")
    @ConfigEntry.BoundedDiscrete(min = 1, max = 100)
    public int uplinkRateLimit = 4;

    @Comment("Longest uplink message text in characters; longer text is cut. 1-256. Default 120.")
    @ConfigEntry.BoundedDiscrete(min = 1, max = 256)
    public int msgMaxLength = 120;

    /**
     * A negative or NaN radius is reset to 10.0 on load rather than clamped.
     */
    @Comment("A waypoint clears when the aircraft is this many blocks away from it horizontally. Default 10.")
    public double waypointArrivalRadius = 10.0;

    /**
     * Stays null until init() runs, which get() and reload() both check.
     */
    private static ConfigHolder<EmlCompatConfig> holder;
    /**
     * Holds only the field initializer values and is what get() returns before init().
     */
    private static final EmlCompatConfig DEFAULTS = new EmlCompatConfig();

    public static EmlCompatConfig get() {
        return holder == null ? DEFAULTS : holder.getConfig();
    }

    public static void init() {
        // Registering also loads the file, so from here on get() returns file values.
        holder = AutoConfig.register(EmlCompatConfig.class, JanksonConfigSerializer::new);
    }

    public static boolean reload() {
        // Returns false without doing anything if init() never ran; otherwise it returns the
        // result of holder.load().
        return holder != null && holder.load();
    }

    /** Clamp hand-edited config values so a bad file can't put the mod into a nonsense state. */
    @Override
    public void validatePostLoad() {
        telemetryChannel = clamp(telemetryChannel, 0, 65535);
        uplinkChannel = clamp(uplinkChannel, 0, 65535);
        telemetryInterval = clamp(telemetryInterval, 1, 1200);
        // Ranges only get a floor of zero and no cap, so a large value stays as written.
        baseRange = Math.max(0, baseRange);
        highAltitudeRange = Math.max(0, highAltitudeRange);
        stormRange = Math.max(0, stormRange);
        stormHighAltitudeRange = Math.max(0, stormHighAltitudeRange);
        uplinkRateLimit = clamp(uplinkRateLimit, 1, 100);
        msgMaxLength = clamp(msgMaxLength, 1, 256);
        // The negated comparison also catches NaN, which fails every comparison; for example, -3.0
        // >= 0 is false, so the radius becomes 10.0.
        if (!(waypointArrivalRadius >= 0)) waypointArrivalRadius = 10.0;
    }

    private static int clamp(int v, int min, int max) {
        // For example, clamp(70000, 0, 65535) takes min(65535, 70000) = 65535 and then max(0,
        // 65535) = 65535, while clamp(-5, 0, 65535) yields 0.
        return Math.max(min, Math.min(max, v));
    }
}
