// Stand-in for the host (Minecraft 1.21.1): EntityDataSerializer, the kind of a synced value.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {

    /** Copy made when a value is stored; values here are immutable, so the same value. */
    default T copy(T value) {
        return value;
    }

    default <E> EntityDataAccessor<T> createAccessor(int id) {
        return new EntityDataAccessor<>(id, this);
    }
}
