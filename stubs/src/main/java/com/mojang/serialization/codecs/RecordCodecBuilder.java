// Stand-in for the host (DataFixerUpper): builds a record codec from fields (MapCodec + getter) and a constructor.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.Products;
import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** One field (getter + MapCodec) or builders combined by a function; O the record, F the decoded value. */
public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {

    /** Type witness for App. */
    public static final class Mu<O> {
    }

    private final Function<O, F> getter;
    private final MapCodec<F> field;
    private final List<RecordCodecBuilder<O, ?>> parts;
    private final Function<Object[], F> combine;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> field,
                               List<RecordCodecBuilder<O, ?>> parts, Function<Object[], F> combine) {
        this.getter = getter;
        this.field = field;
        this.parts = parts;
        this.combine = combine;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(getter, codec, null, null);
    }

    private static <O, F> RecordCodecBuilder<O, F> unbox(App<Mu<O>, F> box) {
        return (RecordCodecBuilder<O, F>) box;
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        return mapCodec(builder).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        RecordCodecBuilder<O, O> record = unbox(builder.apply(new Instance<>()));
        return new MapCodec<>() {
            @Override
            public <T> DataResult<O> decode(DynamicOps<T> ops, Map<String, T> input) {
                return record.read(ops, input);
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(O input, DynamicOps<T> ops, Map<String, T> builder) {
                return record.write(input, ops, builder);
            }
        };
    }

    private <T> DataResult<F> read(DynamicOps<T> ops, Map<String, T> input) {
        if (field != null) {
            return field.decode(ops, input);
        }
        Object[] values = new Object[parts.size()];
        List<String> errors = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            DataResult<?> r = parts.get(i).read(ops, input);
            if (r instanceof DataResult.Error<?> e) {
                errors.add(e.message());
            } else {
                values[i] = r.getOrThrow();
            }
        }
        if (!errors.isEmpty()) {
            String message = String.join("; ", errors);
            return DataResult.error(() -> message);
        }
        return DataResult.success(combine.apply(values));
    }

    private <T> DataResult<Map<String, T>> write(O object, DynamicOps<T> ops, Map<String, T> builder) {
        if (field != null) {
            return field.encode(getter.apply(object), ops, builder);
        }
        for (RecordCodecBuilder<O, ?> part : parts) {
            DataResult<Map<String, T>> r = part.write(object, ops, builder);
            if (r.isError()) {
                return r;
            }
        }
        return DataResult.success(builder);
    }

    /**
     * Unlike DataFixerUpper's Instance, there is no point, stable, deprecated, map or ap here; apN
     * is an entry point only this stub has, and group is offered only for 1, 2, 3, 5 and 8 fields,
     * where the library goes up to 16.
     */
    public static final class Instance<O>
            implements Applicative<RecordCodecBuilder.Mu<O>, RecordCodecBuilder.Instance.Mu<O>> {

        /** Type witness for Applicative. */
        public static final class Mu<O> {
        }

        @Override
        public <R> App<RecordCodecBuilder.Mu<O>, R> apN(List<? extends App<RecordCodecBuilder.Mu<O>, ?>> values,
                                                          Function<Object[], R> function) {
            List<RecordCodecBuilder<O, ?>> parts = new ArrayList<>();
            for (App<RecordCodecBuilder.Mu<O>, ?> v : values) {
                parts.add((RecordCodecBuilder<O, ?>) v);
            }
            return new RecordCodecBuilder<>(null, null, List.copyOf(parts), function);
        }

        public <T1> Products.P1<RecordCodecBuilder.Mu<O>, T1> group(App<RecordCodecBuilder.Mu<O>, T1> t1) {
            return new Products.P1<>(t1);
        }

        public <T1, T2> Products.P2<RecordCodecBuilder.Mu<O>, T1, T2> group(
                App<RecordCodecBuilder.Mu<O>, T1> t1,
                App<RecordCodecBuilder.Mu<O>, T2> t2) {
            return new Products.P2<>(t1, t2);
        }

        public <T1, T2, T3> Products.P3<RecordCodecBuilder.Mu<O>, T1, T2, T3> group(
                App<RecordCodecBuilder.Mu<O>, T1> t1,
                App<RecordCodecBuilder.Mu<O>, T2> t2,
                App<RecordCodecBuilder.Mu<O>, T3> t3) {
            return new Products.P3<>(t1, t2, t3);
        }

        public <T1, T2, T3, T4, T5> Products.P5<RecordCodecBuilder.Mu<O>, T1, T2, T3, T4, T5> group(
                App<RecordCodecBuilder.Mu<O>, T1> t1,
                App<RecordCodecBuilder.Mu<O>, T2> t2,
                App<RecordCodecBuilder.Mu<O>, T3> t3,
                App<RecordCodecBuilder.Mu<O>, T4> t4,
                App<RecordCodecBuilder.Mu<O>, T5> t5) {
            return new Products.P5<>(t1, t2, t3, t4, t5);
        }

        public <T1, T2, T3, T4, T5, T6, T7, T8> Products.P8<RecordCodecBuilder.Mu<O>, T1, T2, T3, T4, T5, T6, T7, T8> group(
                App<RecordCodecBuilder.Mu<O>, T1> t1,
                App<RecordCodecBuilder.Mu<O>, T2> t2,
                App<RecordCodecBuilder.Mu<O>, T3> t3,
                App<RecordCodecBuilder.Mu<O>, T4> t4,
                App<RecordCodecBuilder.Mu<O>, T5> t5,
                App<RecordCodecBuilder.Mu<O>, T6> t6,
                App<RecordCodecBuilder.Mu<O>, T7> t7,
                App<RecordCodecBuilder.Mu<O>, T8> t8) {
            return new Products.P8<>(t1, t2, t3, t4, t5, t6, t7, t8);
        }
    }
}
