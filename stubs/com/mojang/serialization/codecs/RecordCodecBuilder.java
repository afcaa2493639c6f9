package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/** Stand-in for DataFixerUpper's RecordCodecBuilder: a record's codec, one field per getter. */
public final class RecordCodecBuilder<O, F> {

    private final MapCodec<F> codec;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> codec, Function<O, F> getter) {
        this.codec = codec;
        this.getter = getter;
    }

    /** A codec that writes the record as a map of its fields. */
    @SuppressWarnings("unchecked")
    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        MapCodec<O> fields = builder.apply(new Instance<>()).codec;
        return new Codec<>() {
            @Override
            public Object encode(O value) {
                Map<String, Object> out = new LinkedHashMap<>();
                fields.encode(value, out);
                return out;
            }

            @Override
            public O decode(Object data) {
                if (!(data instanceof Map<?, ?> map)) throw new IllegalArgumentException("Not a map: " + data);
                return fields.decode((Map<String, Object>) map);
            }
        };
    }

    /** Stand-in for RecordCodecBuilder.Instance. */
    public static final class Instance<O> {

        /**
         * Only a four-field group exists here. DataFixerUpper's Instance has group overloads for
         * one to sixteen fields.
         */
        public <A, B, C, D> P4<O, A, B, C, D> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                                                    RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) {
            return new P4<>(a, b, c, d);
        }
    }

    /** Stand-in for DataFixerUpper's Function4. */
    @FunctionalInterface
    public interface Function4<A, B, C, D, R> {
        R apply(A a, B b, C c, D d);
    }

    /** Stand-in for Products.P4: four fields, combined by {@link #apply}. */
    public record P4<O, A, B, C, D>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                                    RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) {

        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function4<A, B, C, D, O> constructor) {
            MapCodec<O> all = new MapCodec<>() {
                @Override
                public void encode(O value, Map<String, Object> out) {
                    a.write(value, out);
                    b.write(value, out);
                    c.write(value, out);
                    d.write(value, out);
                }

                @Override
                public O decode(Map<String, Object> in) {
                    return constructor.apply(a.codec.decode(in), b.codec.decode(in), c.codec.decode(in), d.codec.decode(in));
                }
            };
            return new RecordCodecBuilder<>(all, value -> value);
        }
    }

    private void write(O value, Map<String, Object> out) {
        codec.encode(getter.apply(value), out);
    }
}
