package net.minecraft;

/** Stand-in for Minecraft's MathHelper. */
public final class class_3532 {

    private class_3532() {}

    /** The angle in degrees wrapped into [-180, 180). */
    public static float method_15393(float degrees) {
        float d = degrees % 360.0f;
        if (d >= 180.0f) d -= 360.0f;
        if (d < -180.0f) d += 360.0f;
        return d;
    }

    public static int method_15357(double value) {
        return (int) Math.floor(value);
    }
}
