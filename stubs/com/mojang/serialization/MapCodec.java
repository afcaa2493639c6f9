package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Map;
import java.util.function.Function;

/** Stand-in for DataFixerUpper's MapCodec: one or more fields of a map. */
public abstract class MapCodec<A> {

    /**
     * Writes into a plain map, not through DynamicOps as in DataFixerUpper.
     */
    public abstract void encode(A value, Map<String, Object> out);

    public abstract A decode(Map<String, Object> in);

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }
}
