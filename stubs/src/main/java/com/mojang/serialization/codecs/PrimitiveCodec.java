// Stand-in for the host (DataFixerUpper): a codec for a single primitive value (boolean, number, string).
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.function.Function;

public interface PrimitiveCodec<A> extends Codec<A> {

    <T> DataResult<A> read(DynamicOps<T> ops, T input);

    <T> T write(DynamicOps<T> ops, A value);

    @Override
    default <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
        return ops.mergeToPrimitive(prefix, write(ops, input));
    }

    @Override
    default <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
        return read(ops, input).map(a -> Pair.of(a, ops.empty()));
    }

    /** Reader and writer as generic-method shapes (lambdas cannot be generic, method refs can). */
    interface Reader<A> {
        <T> DataResult<A> read(DynamicOps<T> ops, T input);
    }

    interface Writer<A> {
        <T> T write(DynamicOps<T> ops, A value);
    }

    static <A> PrimitiveCodec<A> ofNumber(Function<Number, A> convert, Writer<A> writer) {
        return new PrimitiveCodec<>() {
            @Override
            public <T> DataResult<A> read(DynamicOps<T> ops, T input) {
                return ops.getNumberValue(input).map(convert);
            }

            @Override
            public <T> T write(DynamicOps<T> ops, A value) {
                return writer.write(ops, value);
            }
        };
    }

    static <A> PrimitiveCodec<A> of(Reader<A> reader, Writer<A> writer) {
        return new PrimitiveCodec<>() {
            @Override
            public <T> DataResult<A> read(DynamicOps<T> ops, T input) {
                return reader.read(ops, input);
            }

            @Override
            public <T> T write(DynamicOps<T> ops, A value) {
                return writer.write(ops, value);
            }
        };
    }
}
