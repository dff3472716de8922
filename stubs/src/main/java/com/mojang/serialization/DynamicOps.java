// Stand-in for the host (DataFixerUpper): how values of one serialized form T (NBT tag, JSON element) are built and read.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

public interface DynamicOps<T> {

    T empty();

    T createBoolean(boolean value);

    T createInt(int value);

    T createLong(long value);

    T createString(String value);

    T createList(Stream<T> values);

    T createMap(Map<String, T> entries);

    DataResult<Number> getNumberValue(T input);

    DataResult<String> getStringValue(T input);

    DataResult<Stream<T>> getStream(T input);

    /** Entries of a map value, in their stored order. */
    DataResult<Map<String, T>> getMap(T input);

    default DataResult<Boolean> getBooleanValue(T input) {
        return getNumberValue(input).map(n -> n.byteValue() != 0);
    }

    /** Puts a primitive into an (empty) prefix. */
    default DataResult<T> mergeToPrimitive(T prefix, T value) {
        if (Objects.equals(prefix, empty())) {
            return DataResult.success(value);
        }
        return DataResult.error(() -> "Cannot merge " + value + " into " + prefix);
    }

    /** Adds the entries to a prefix that is empty or already a map. */
    default DataResult<T> mergeToMap(T prefix, Map<String, T> entries) {
        if (Objects.equals(prefix, empty())) {
            return DataResult.success(createMap(entries));
        }
        return getMap(prefix).map(old -> {
            Map<String, T> merged = new LinkedHashMap<>(old);
            merged.putAll(entries);
            return createMap(merged);
        });
    }
}
