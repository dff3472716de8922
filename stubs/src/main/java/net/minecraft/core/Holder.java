// Stand-in for the host (Minecraft 1.21.1): Holder, a value either held directly or by a registry entry.
package net.minecraft.core;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {

    T value();

    boolean is(TagKey<T> tag);

    Optional<ResourceKey<T>> unwrapKey();

    static <T> Holder<T> direct(T value) {
        return new Direct<>(value);
    }

    /** A value not kept in any registry: no key, no tags. */
    record Direct<T>(T value) implements Holder<T> {
        @Override
        public boolean is(TagKey<T> tag) {
            return false;
        }

        @Override
        public Optional<ResourceKey<T>> unwrapKey() {
            return Optional.empty();
        }
    }

    /** The holder of one registry entry; made by the registry when the value is registered. */
    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;
        private Set<TagKey<T>> tags = Set.of();

        Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> key() {
            return key;
        }

        public ResourceKey<T> getKey() {
            return key;
        }

        @Override
        public Optional<ResourceKey<T>> unwrapKey() {
            return Optional.of(key);
        }

        @Override
        public T value() {
            return value;
        }

        @Override
        public boolean is(TagKey<T> tag) {
            return tags.contains(tag);
        }

        /** Host-side: sets the tags this entry belongs to (replacing the previous set). */
        public void bindTags(Collection<TagKey<T>> newTags) {
            tags = Set.copyOf(newTags);
        }

        /** Host-side: adds tags to this entry. */
        @SafeVarargs
        public final void addTags(TagKey<T>... more) {
            Set<TagKey<T>> merged = new HashSet<>(tags);
            merged.addAll(List.of(more));
            tags = Set.copyOf(merged);
        }

        @Override
        public String toString() {
            return "Reference{" + key + "=" + value + "}";
        }
    }
}
