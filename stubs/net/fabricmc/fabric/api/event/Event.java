package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** Stand-in for Fabric's Event: its invoker calls every registered listener in order. */
public final class Event<T> {

    private final List<T> listeners = new ArrayList<>();
    private final T invoker;

    private Event(Function<List<T>, T> invokerFactory) {
        // Registering during dispatch throws here, unlike Fabric, whose invoker loops over a
        // copied array.
        this.invoker = invokerFactory.apply(listeners);
    }

    /** An event whose invoker is made by {@code invokerFactory} from the live list of listeners. */
    public static <T> Event<T> create(Function<List<T>, T> invokerFactory) {
        return new Event<>(invokerFactory);
    }

    public void register(T listener) {
        listeners.add(listener);
    }

    public T invoker() {
        return invoker;
    }
}
