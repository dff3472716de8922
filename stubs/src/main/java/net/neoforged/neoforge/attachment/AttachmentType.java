// Stand-in for the host (NeoForge 21.1): AttachmentType, a kind of data attached to entities and block entities.
package net.neoforged.neoforge.attachment;

import java.util.Objects;
import java.util.function.Supplier;

import com.mojang.serialization.Codec;

public final class AttachmentType<T> {

    private final Supplier<T> defaultValueSupplier;
    private final Codec<T> codec; // null: not saved

    private AttachmentType(Supplier<T> defaultValueSupplier, Codec<T> codec) {
        this.defaultValueSupplier = defaultValueSupplier;
        this.codec = codec;
    }

    public static <T> Builder<T> builder(Supplier<T> defaultValueSupplier) {
        return new Builder<>(defaultValueSupplier);
    }

    /** Host-side: a fresh default value. */
    public T createDefault() {
        return Objects.requireNonNull(defaultValueSupplier.get(), "Default value of an attachment type must not be null");
    }

    /** Host-side: the codec the value is saved with, or null when it isn't saved. */
    public Codec<T> codec() {
        return codec;
    }

    public static class Builder<T> {
        private final Supplier<T> defaultValueSupplier;
        private Codec<T> codec;

        private Builder(Supplier<T> defaultValueSupplier) {
            this.defaultValueSupplier = defaultValueSupplier;
        }

        public Builder<T> serialize(Codec<T> codec) {
            this.codec = Objects.requireNonNull(codec);
            return this;
        }

        /** Carry the value over to a respawned player; the host has no respawn, so this only checks the codec. */
        public Builder<T> copyOnDeath() {
            if (codec == null) {
                throw new IllegalStateException("copyOnDeath requires a serializer");
            }
            return this;
        }

        public AttachmentType<T> build() {
            return new AttachmentType<>(defaultValueSupplier, codec);
        }
    }
}
