// Stand-in for the host (Minecraft 1.21.1): Registry, a named map id <-> value with a holder per entry.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {

    ResourceKey<? extends Registry<T>> key();

    /** The id of a registered value, or null. */
    ResourceLocation getKey(T value);

    /** The value registered under that id, or null. */
    T get(ResourceLocation id);

    default Optional<T> getOptional(ResourceLocation id) {
        return Optional.ofNullable(get(id));
    }

    Set<ResourceLocation> keySet();

    Stream<Holder.Reference<T>> holders();

    Optional<Holder.Reference<T>> getHolder(ResourceLocation id);

    /** The registry's holder for a registered value, else a direct holder. */
    Holder<T> wrapAsHolder(T value);

    default HolderLookup.RegistryLookup<T> asLookup() {
        return this::holders;
    }

    /** Host-side write access: adds an entry and returns its holder; a taken id or value throws. */
    Holder.Reference<T> registerEntry(ResourceKey<T> key, T value);

    static <T> T register(Registry<? super T> registry, ResourceLocation id, T value) {
        registerCaptured(registry, id, value);
        return value;
    }

    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceLocation id, T value) {
        return registry.registerEntry(ResourceKey.create(registry.key(), id), value);
    }

    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceKey<T> key, T value) {
        return registry.registerEntry(key, value);
    }

    @SuppressWarnings("unchecked")
    private static <V> void registerCaptured(Registry<V> registry, ResourceLocation id, Object value) {
        registry.registerEntry(ResourceKey.create(registry.key(), id), (V) value);
    }
}
