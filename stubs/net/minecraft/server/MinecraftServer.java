package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_7157;

/**
 * Stand-in for Minecraft's server. A tick counts the time, runs the tasks handed to {@link #execute}, ticks what is in
 * the worlds and fires END_SERVER_TICK; commands are registered through Fabric's callback when it starts.
 */
public class MinecraftServer {

    /** What ticks inside the worlds, such as the items players carry. */
    public final List<Runnable> tickers = new ArrayList<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final CommandDispatcher<class_2168> commands = new CommandDispatcher<>();
    private long ticks;

    public MinecraftServer() {
        CommandRegistrationCallback.EVENT.invoker().register(commands, new class_7157(), class_2170.class_5364.DEDICATED);
    }

    /** Runs the task on the server thread at the next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public long getTicks() {
        return ticks;
    }

    /**
     * START_SERVER_TICK is never fired here, while Fabric fires it at the start of each real
     * server tick.
     */
    public void tick() {
        ticks++;
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        for (Runnable ticker : new ArrayList<>(tickers)) ticker.run();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    public int runCommand(class_2168 source, String command) throws CommandSyntaxException {
        return commands.execute(command, source);
    }

    public void stop() {
        // Only SERVER_STOPPED fires here, while a real server fires SERVER_STOPPING first and
        // saves and closes its worlds before SERVER_STOPPED.
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
    }
}
