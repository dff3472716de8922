/*
 * Keeps a bounded, in-order history of territory events and converts it to and from an NBT list.
 * add appends and then trims the oldest entries so that at most MAX_ENTRIES remain. getEntries
 * exposes a read-only view, and save and load round-trip each entry as a compound with gameTime,
 * eventType and description keys.
 */
package com.zenratra.common.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

public final class TerritoryLog {

    public static final int MAX_ENTRIES = 20;

    private final List<TerritoryLogEntry> entries = new ArrayList<>();

    /**
     * Adding a 21st entry removes index 0, so the log keeps the newest 20 entries in insertion
     * order.
     */
    public void add(long gameTime, TerritoryLogEventType type, String description) {
        entries.add(new TerritoryLogEntry(gameTime, type, description));
        while (entries.size() > MAX_ENTRIES) {
            entries.remove(0);
        }
    }

    public List<TerritoryLogEntry> getEntries() {
        return Collections.unmodifiableList(entries);
    }

    public ListTag save() {
        ListTag list = new ListTag();
        for (TerritoryLogEntry entry : entries) {
            CompoundTag tag = new CompoundTag();
            tag.putLong("gameTime", entry.gameTime());
            tag.putString("eventType", entry.eventType().name());
            tag.putString("description", entry.description());
            list.add(tag);
        }
        return list;
    }

    /**
     * Replaces the current contents with the list exactly as stored, without the MAX_ENTRIES trim
     * that add applies. An eventType string that names no constant makes valueOf throw
     * IllegalArgumentException.
     */
    public void load(ListTag list) {
        entries.clear();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.getCompound(i);
            entries.add(new TerritoryLogEntry(
                    tag.getLong("gameTime"),
                    TerritoryLogEventType.valueOf(tag.getString("eventType")),
                    tag.getString("description")));
        }
    }

    public static TerritoryLog loadFromTag(ListTag list) {
        TerritoryLog log = new TerritoryLog();
        log.load(list);
        return log;
    }
}
