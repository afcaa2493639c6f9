package net.minecraft;

import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's World: its time is the server's tick count, the weather is set by the host, and its
 * ground is flat at one height (or missing, for a void world).
 */
public class class_1937 {

    private final MinecraftServer server;
    private final class_5321<class_1937> key;
    private final int bottomY;
    private final int topY;
    private final @Nullable Double groundY;
    private boolean raining;
    private boolean thundering;

    public class_1937(MinecraftServer server, class_2960 id, int bottomY, int topY, @Nullable Double groundY) {
        this.server = server;
        this.key = new class_5321<>(id);
        this.bottomY = bottomY;
        this.topY = topY;
        this.groundY = groundY;
    }

    public long method_8510() {
        return server.getTicks();
    }

    public boolean method_8419() {
        return raining;
    }

    public boolean method_8546() {
        return thundering;
    }

    public void setWeather(boolean raining, boolean thundering) {
        this.raining = raining;
        this.thundering = thundering;
    }

    public int method_31600() {
        return topY;
    }

    public int method_31607() {
        return bottomY;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    public MinecraftServer method_8503() {
        return server;
    }

    /** Hits the ground where the segment crosses its top surface; misses where it doesn't or there is none. */
    public class_3965 method_17742(class_3959 context) {
        class_243 from = context.start();
        class_243 to = context.end();
        if (groundY == null || from.field_1351 < groundY || to.field_1351 > groundY) {
            return new class_3965(to, class_239.class_240.field_1333);
        }
        double drop = from.field_1351 - to.field_1351;
        double t = drop == 0 ? 0 : (from.field_1351 - groundY) / drop;
        return new class_3965(from.method_1019(to.method_1020(from).method_1021(t)), class_239.class_240.field_1332);
    }
}
