// Stand-in for the host (Minecraft 1.21.1): the saved data of a dimension, by name.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    /** Saved tags ({"data": ...}) read by loadAll and not asked for yet. */
    private final Map<String, CompoundTag> unclaimed = new HashMap<>();
    private final HolderLookup.Provider registries;

    public DimensionDataStorage(HolderLookup.Provider registries) {
        this.registries = registries;
    }

    /** The data under that name: already in use, else read from the loaded save, else made fresh. */
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        T existing = get(factory, name);
        if (existing != null) {
            return existing;
        }
        T created = factory.constructor().get();
        set(name, created);
        return created;
    }

    /** The data under that name, read from the loaded save when needed; null when there is none. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T get(SavedData.Factory<T> factory, String name) {
        SavedData present = cache.get(name);
        if (present != null) {
            return (T) present;
        }
        CompoundTag saved = unclaimed.remove(name);
        if (saved == null) {
            return null;
        }
        T loaded = factory.deserializer().apply(saved.getCompound("data"), registries);
        cache.put(name, loaded);
        return loaded;
    }

    public void set(String name, SavedData data) {
        cache.put(name, data);
        unclaimed.remove(name);
    }

    /** Host-side: every entry as {name: {"data": ...}} (loaded but unused entries kept as read). */
    public CompoundTag saveAll() {
        CompoundTag all = new CompoundTag();
        for (Map.Entry<String, CompoundTag> entry : unclaimed.entrySet()) {
            all.put(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, SavedData> entry : cache.entrySet()) {
            CompoundTag wrapped = new CompoundTag();
            wrapped.put("data", entry.getValue().save(new CompoundTag(), registries));
            all.put(entry.getKey(), wrapped);
        }
        return all;
    }

    /** Host-side: replaces the contents with what saveAll wrote; each entry is decoded when first asked for. */
    public void loadAll(CompoundTag all) {
        cache.clear();
        unclaimed.clear();
        for (String name : all.getAllKeys()) {
            unclaimed.put(name, all.getCompound(name));
        }
    }
}
