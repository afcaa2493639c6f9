package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Supplier;

/** Stand-in for Minecraft's ServerCommandSource: a permission level and where feedback goes. */
public class class_2168 {

    private final int level;
    private final Consumer<class_2561> output;

    public class_2168(int level, Consumer<class_2561> output) {
        this.level = level;
        this.output = output;
    }

    public boolean method_9259(int level) {
        return this.level >= level;
    }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        // The broadcastToOps flag is ignored here, while Minecraft also sends the feedback to
        // other operators when it is true.
        output.accept(feedback.get());
    }
}
