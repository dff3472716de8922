// Stand-in for the host (Minecraft 1.21.1): MinMaxBounds, an inclusive number range in advancement JSON.
package net.minecraft.advancements.critereon;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

/**
 * Whole-number ranges only, read from a bare number or a min/max object; unlike the game's
 * MinMaxBounds, this stub has no Doubles range and its Ints keeps no squared bounds.
 */
public interface MinMaxBounds<T extends Number> {

    /** Whole numbers: JSON {@code 8} or {@code {"min": 1, "max": 5}} (either bound optional). */
    record Ints(Optional<Integer> min, Optional<Integer> max) implements MinMaxBounds<Integer> {

        public static final Codec<Ints> CODEC = new Codec<>() {
            @Override
            public <T> DataResult<T> encode(Ints input, DynamicOps<T> ops, T prefix) {
                if (input.min.isPresent() && input.min.equals(input.max)) {
                    return ops.mergeToPrimitive(prefix, ops.createInt(input.min.get()));
                }
                Map<String, T> map = new LinkedHashMap<>();
                input.min.ifPresent(v -> map.put("min", ops.createInt(v)));
                input.max.ifPresent(v -> map.put("max", ops.createInt(v)));
                return ops.mergeToMap(prefix, map);
            }

            @Override
            public <T> DataResult<Pair<Ints, T>> decode(DynamicOps<T> ops, T input) {
                DataResult<Number> number = ops.getNumberValue(input);
                if (number.isSuccess()) {
                    int v = number.getOrThrow().intValue();
                    return DataResult.success(Pair.of(new Ints(Optional.of(v), Optional.of(v)), input));
                }
                return ops.getMap(input).flatMap(map -> bound(ops, map.get("min")).flatMap(lo -> bound(ops, map.get("max")).flatMap(hi -> {
                    if (lo.isPresent() && hi.isPresent() && lo.get() > hi.get()) {
                        return DataResult.<Pair<Ints, T>>error(() -> "Swapped min/max in range: " + lo.get() + " > " + hi.get());
                    }
                    return DataResult.success(Pair.of(new Ints(lo, hi), input));
                }))).mapError(m -> "Not a number or {min, max} range: " + m);
            }

            private <T> DataResult<Optional<Integer>> bound(DynamicOps<T> ops, T value) {
                return value == null ? DataResult.success(Optional.empty()) : ops.getNumberValue(value).map(n -> Optional.of(n.intValue()));
            }
        };

        public boolean matches(int value) {
            return (min.isEmpty() || min.get() <= value) && (max.isEmpty() || max.get() >= value);
        }
    }
}
