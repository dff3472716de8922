// Stand-in for the host (DataFixerUpper): encodes and decodes values of A through any DynamicOps.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.PrimitiveCodec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> extends Encoder<A>, Decoder<A> {

    PrimitiveCodec<Boolean> BOOL = PrimitiveCodec.of(DynamicOps::getBooleanValue, DynamicOps::createBoolean);
    PrimitiveCodec<Integer> INT = PrimitiveCodec.ofNumber(Number::intValue, DynamicOps::createInt);
    PrimitiveCodec<Long> LONG = PrimitiveCodec.ofNumber(Number::longValue, DynamicOps::createLong);
    PrimitiveCodec<String> STRING = PrimitiveCodec.of(DynamicOps::getStringValue, DynamicOps::createString);

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        return encode(input, ops, ops.empty());
    }

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return decode(ops, input).map(Pair::getFirst);
    }

    /** A required field of a map. */
    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                if (value == null) {
                    return DataResult.error(() -> "No key " + name + " in " + input.keySet());
                }
                return self.parse(ops, value).mapError(m -> name + ": " + m);
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> builder) {
                return self.encodeStart(ops, input).map(v -> {
                    builder.put(name, v);
                    return builder;
                });
            }
        };
    }

    /** A field that may be absent; a present but unreadable value is an error. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                if (value == null || Objects.equals(value, ops.empty())) {
                    return DataResult.success(Optional.empty());
                }
                return self.parse(ops, value).<Optional<A>>map(Optional::of).mapError(m -> name + ": " + m);
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(Optional<A> input, DynamicOps<T> ops, Map<String, T> builder) {
                if (input.isEmpty()) {
                    return DataResult.success(builder);
                }
                return self.encodeStart(ops, input.get()).map(v -> {
                    builder.put(name, v);
                    return builder;
                });
            }
        };
    }

    /** A field read as the default when absent, and not written when equal to the default. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(
                o -> o.orElse(defaultValue),
                a -> Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
    }

    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encode(List<A> input, DynamicOps<T> ops, T prefix) {
                List<T> out = new ArrayList<>(input.size());
                for (A a : input) {
                    DataResult<T> r = self.encodeStart(ops, a);
                    if (r instanceof DataResult.Error<T> err) {
                        return err;
                    }
                    out.add(r.getOrThrow());
                }
                // A prefix that is not empty is an error here, because the list goes through
                // mergeToPrimitive; DataFixerUpper builds the list with mergeToList, which appends
                // to a prefix that is already a list.
                return ops.mergeToPrimitive(prefix, ops.createList(out.stream()));
            }

            @Override
            public <T> DataResult<Pair<List<A>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(stream -> {
                    List<A> out = new ArrayList<>();
                    // Decoding stops at the first element that fails and returns only its message
                    // with no partial list, whereas DataFixerUpper decodes every element and keeps
                    // the ones that succeed as a partial result.
                    for (T t : stream.toList()) {
                        DataResult<A> r = self.parse(ops, t);
                        if (r instanceof DataResult.Error<A> err) {
                            return DataResult.error(err.messageSupplier());
                        }
                        out.add(r.getOrThrow());
                    }
                    return DataResult.success(Pair.of(Collections.unmodifiableList(out), input));
                });
            }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to,
                                      Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
                                  Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) {
                return from.apply(input).flatMap(a -> self.encode(a, ops, prefix));
            }

            @Override
            @SuppressWarnings("unchecked")
            public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input).flatMap(p -> {
                    DataResult<S> s;
                    try {
                        // Catching the exception turns a throwing conversion, including one passed
                        // to xmap, into an error result; in DataFixerUpper an exception thrown by
                        // the function escapes from decode instead.
                        s = (DataResult<S>) to.apply(p.getFirst());
                    } catch (RuntimeException e) {
                        // e.g. Enum.valueOf on an unknown name
                        return DataResult.error(() -> String.valueOf(e.getMessage()));
                    }
                    return s.map(v -> Pair.of(v, p.getSecond()));
                });
            }
        };
    }
}
