// Stand-in for the host (Minecraft 1.21.1): SynchedEntityData, the values an entity defines and keeps in sync.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class SynchedEntityData {

    /** Last id handed out per class; a subclass continues from its nearest superclass. */
    private static final Map<Class<?>, Integer> LAST_ID = new HashMap<>();

    private final SyncedDataHolder holder;
    private final Map<Integer, DataItem<?>> items;

    private SynchedEntityData(SyncedDataHolder holder, Map<Integer, DataItem<?>> items) {
        this.holder = holder;
        this.items = items;
    }

    public static synchronized <T> EntityDataAccessor<T> defineId(Class<? extends SyncedDataHolder> clazz,
            EntityDataSerializer<T> serializer) {
        int id;
        if (LAST_ID.containsKey(clazz)) {
            id = LAST_ID.get(clazz) + 1;
        } else {
            int base = -1;
            for (Class<?> c = clazz.getSuperclass(); c != null; c = c.getSuperclass()) {
                if (LAST_ID.containsKey(c)) {
                    base = LAST_ID.get(c);
                    break;
                }
            }
            // Unlike the game's defineId, no upper bound is checked here; the game rejects ids
            // above 254.
            id = base + 1;
        }
        LAST_ID.put(clazz, id);
        return serializer.createAccessor(id);
    }

    public <T> T get(EntityDataAccessor<T> accessor) {
        return item(accessor).value;
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        set(accessor, value, false);
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value, boolean force) {
        DataItem<T> item = item(accessor);
        if (force || !Objects.equals(item.value, value)) {
            // Only stores the value; the game's set also marks the item dirty and calls the
            // holder's onSyncedDataUpdated, which this stub never does.
            item.value = accessor.serializer().copy(value);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> item(EntityDataAccessor<T> accessor) {
        DataItem<?> item = items.get(accessor.id());
        if (item == null || item.accessor.serializer() != accessor.serializer()) {
            throw new IllegalArgumentException("Data value id " + accessor.id() + " is not defined for "
                    + holder.getClass().getName());
        }
        return (DataItem<T>) item;
    }

    private static final class DataItem<T> {
        final EntityDataAccessor<T> accessor;
        T value;

        DataItem(EntityDataAccessor<T> accessor, T value) {
            this.accessor = accessor;
            this.value = value;
        }
    }

    public static class Builder {
        private final SyncedDataHolder holder;
        private final Map<Integer, DataItem<?>> items = new HashMap<>();

        public Builder(SyncedDataHolder holder) {
            this.holder = holder;
        }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            if (items.containsKey(accessor.id())) {
                throw new IllegalArgumentException("Duplicate id value for " + accessor.id() + " in "
                        + holder.getClass().getName());
            }
            items.put(accessor.id(), new DataItem<>(accessor, value));
            return this;
        }

        public SynchedEntityData build() {
            return new SynchedEntityData(holder, items);
        }
    }
}
