package com.mojang.serialization;

import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

/**
 * Stand-in for DataFixerUpper's Codec: turns a value into plain data (numbers, strings, maps) and back. A value that
 * can't be read throws IllegalArgumentException.
 */
public interface Codec<A> {

    Codec<Double> DOUBLE = of(Double.class);
    Codec<String> STRING = of(String.class);

    Object encode(A value);

    A decode(Object data);

    private static <A> Codec<A> of(Class<A> type) {
        return new Codec<>() {
            @Override
            public Object encode(A value) {
                return value;
            }

            @Override
            public A decode(Object data) {
                // Only an exact Double or String decodes here, so an Integer fails DOUBLE.
                // DataFixerUpper's codecs read any number and report failures in a DataResult
                // instead of throwing.
                if (!type.isInstance(data)) throw new IllegalArgumentException("Not a " + type.getSimpleName() + ": " + data);
                return type.cast(data);
            }
        };
    }

    /** The value under {@code name} of a map; it must be there. */
    default MapCodec<A> fieldOf(String name) {
        return field(name, value -> value, map -> {
            if (!map.containsKey(name)) throw new IllegalArgumentException("No key " + name);
            return decode(map.get(name));
        });
    }

    /** The value under {@code name} of a map, empty when it isn't there. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return field(name, value -> value.orElse(null),
                map -> map.containsKey(name) ? Optional.of(decode(map.get(name))) : Optional.empty());
    }

    private <F> MapCodec<F> field(String name, Function<F, A> unwrap, Function<Map<String, Object>, F> read) {
        return new MapCodec<>() {
            @Override
            public void encode(F value, Map<String, Object> out) {
                A inner = unwrap.apply(value);
                if (inner != null) out.put(name, Codec.this.encode(inner));
            }

            @Override
            public F decode(Map<String, Object> in) {
                return read.apply(in);
            }
        };
    }
}
