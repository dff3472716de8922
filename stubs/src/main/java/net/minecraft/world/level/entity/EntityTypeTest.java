// Stand-in for the host (Minecraft 1.21.1): a typed filter that casts entities it accepts.
package net.minecraft.world.level.entity;

public interface EntityTypeTest<B, T extends B> {
    static <B, T extends B> EntityTypeTest<B, T> forClass(Class<T> type) {
        return new EntityTypeTest<>() {
            @Override
            public T tryCast(B value) {
                return type.isInstance(value) ? type.cast(value) : null;
            }
        };
    }

    /** The value as T when it is one, else null. */
    T tryCast(B value);
}
