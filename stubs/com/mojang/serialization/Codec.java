// Stand-in for DataFixerUpper's Codec: turns a value into the plain tag values that CompoundTag
// holds (Boolean, numbers, String, List, CompoundTag) and back.
package com.mojang.serialization;

import java.util.List;
import java.util.function.Function;

public interface Codec<A> {
    Object encode(A value);

    /**
     * A tag of the wrong type throws ClassCastException here, while DataFixerUpper's decoders
     * return an error result.
     */
    A decode(Object tag);

    static <A> Codec<A> of(Function<A, Object> encoder, Function<Object, A> decoder) {
        return new Codec<>() {
            public Object encode(A value) { return encoder.apply(value); }
            public A decode(Object tag) { return decoder.apply(tag); }
        };
    }

    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return of(value -> encode(from.apply(value)), tag -> to.apply(decode(tag)));
    }

    default Codec<List<A>> listOf() {
        return of(list -> list.stream().map(this::encode).toList(), tag -> ((List<?>) tag).stream().map(this::decode).toList());
    }

    Codec<Boolean> BOOL = of(value -> value, tag -> (Boolean) tag);
    Codec<Byte> BYTE = of(value -> value, tag -> ((Number) tag).byteValue());
    Codec<Short> SHORT = of(value -> value, tag -> ((Number) tag).shortValue());
    Codec<Integer> INT = of(value -> value, tag -> ((Number) tag).intValue());
    Codec<Long> LONG = of(value -> value, tag -> ((Number) tag).longValue());
    Codec<Float> FLOAT = of(value -> value, tag -> ((Number) tag).floatValue());
    Codec<Double> DOUBLE = of(value -> value, tag -> ((Number) tag).doubleValue());
    Codec<String> STRING = of(value -> value, tag -> (String) tag);
}
