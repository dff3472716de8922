// Stand-in for the host (NeoForge 21.1): DeferredHolder, a registry entry looked up once it is registered.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {

    private final ResourceKey<R> key;
    private Holder<R> holder; // the registry's holder, found on first use after registration

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation id) {
        return new DeferredHolder<>(ResourceKey.create(registryKey, id));
    }

    /** The registered value; throws while the registry event has not registered it yet. */
    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        if (!bind()) {
            throw new NullPointerException("Trying to access unbound value: " + key);
        }
        return (T) holder.value();
    }

    @Override
    public R value() {
        return get();
    }

    @Override
    public Optional<ResourceKey<R>> unwrapKey() {
        return Optional.of(key);
    }

    @Override
    public boolean is(TagKey<R> tag) {
        return bind() && holder.is(tag);
    }

    @SuppressWarnings("unchecked")
    private boolean bind() {
        if (holder == null) {
            Registry<R> registry = (Registry<R>) BuiltInRegistries.REGISTRY.get(key.registry());
            if (registry != null) {
                holder = registry.getHolder(key.location()).orElse(null);
            }
        }
        return holder != null;
    }

    @Override
    public String toString() {
        return "DeferredHolder{" + key + "}";
    }
}
