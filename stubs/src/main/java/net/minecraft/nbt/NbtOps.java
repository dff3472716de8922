// Stand-in for the host (Minecraft 1.21.1): DynamicOps over NBT tags.
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public final class NbtOps implements DynamicOps<Tag> {

    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {
    }

    @Override
    public Tag empty() {
        return EndTag.INSTANCE;
    }

    @Override
    public Tag createBoolean(boolean value) {
        return ByteTag.valueOf(value);
    }

    @Override
    public Tag createInt(int value) {
        return IntTag.valueOf(value);
    }

    @Override
    public Tag createLong(long value) {
        return LongTag.valueOf(value);
    }

    @Override
    public Tag createString(String value) {
        return StringTag.valueOf(value);
    }

    /** A list of ints becomes an int array tag; anything else a ListTag (all elements of one type). */
    @Override
    public Tag createList(Stream<Tag> values) {
        // The host also packs all-byte and all-long lists into byte and long array tags; here only
        // int lists are packed and the rest stay ListTags.
        List<Tag> items = values.toList();
        if (!items.isEmpty() && items.stream().allMatch(t -> t instanceof IntTag)) {
            return new IntArrayTag(items.stream().mapToInt(t -> ((IntTag) t).getAsInt()).toArray());
        }
        ListTag list = new ListTag();
        list.addAll(items);
        return list;
    }

    @Override
    public Tag createMap(Map<String, Tag> entries) {
        CompoundTag tag = new CompoundTag();
        entries.forEach(tag::put);
        return tag;
    }

    @Override
    public DataResult<Number> getNumberValue(Tag input) {
        return input instanceof NumericTag n
                ? DataResult.success(n.getAsNumber())
                : DataResult.error(() -> "Not a number: " + input);
    }

    @Override
    public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag s
                ? DataResult.success(s.getAsString())
                : DataResult.error(() -> "Not a string: " + input);
    }

    @Override
    @SuppressWarnings("unchecked")
    public DataResult<Stream<Tag>> getStream(Tag input) {
        return input instanceof CollectionTag<?> c
                ? DataResult.success(((CollectionTag<Tag>) c).stream())
                : DataResult.error(() -> "Not a list: " + input);
    }

    @Override
    public DataResult<Map<String, Tag>> getMap(Tag input) {
        if (input instanceof CompoundTag c) {
            Map<String, Tag> out = new LinkedHashMap<>();
            for (String key : c.getAllKeys()) {
                out.put(key, c.get(key));
            }
            return DataResult.success(out);
        }
        return DataResult.error(() -> "Not a map: " + input);
    }

    @Override
    public String toString() {
        return "NBT";
    }
}
