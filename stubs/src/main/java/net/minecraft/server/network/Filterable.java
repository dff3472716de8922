// Stand-in for the host (Minecraft 1.21.1): Filterable, a text with an optional chat-filtered version.
package net.minecraft.server.network;

import java.util.Optional;
import java.util.function.Function;

public record Filterable<T>(T raw, Optional<T> filtered) {

    public static <T> Filterable<T> passThrough(T value) {
        return new Filterable<>(value, Optional.empty());
    }

    public T get(boolean filter) {
        return filter ? filtered.orElse(raw) : raw;
    }

    public <U> Filterable<U> map(Function<T, U> mapper) {
        return new Filterable<>(mapper.apply(raw), filtered.map(mapper));
    }
}
