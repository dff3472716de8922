// Stand-in for the host (Minecraft 1.21.1): RegistryAccess, the registries of a running game.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {

    @SuppressWarnings("unchecked")
    default <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> registryKey) {
        return Optional.ofNullable((Registry<E>) BuiltInRegistries.REGISTRY.get(registryKey.location()));
    }

    default <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> registryKey) {
        return this.<T>registry(registryKey).map(Registry::asLookup);
    }

    /** Host-side: the one registry access of this host, over every registry in BuiltInRegistries.REGISTRY. */
    static RegistryAccess host() {
        return Host.INSTANCE;
    }

    /** Host-side implementation behind {@link #host()}. */
    final class Host implements RegistryAccess {
        static final Host INSTANCE = new Host();
    }
}
