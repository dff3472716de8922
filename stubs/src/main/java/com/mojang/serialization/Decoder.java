// Stand-in for the host (DataFixerUpper): reads a value from a serialized form.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

public interface Decoder<A> {
    /** The value read, paired with the input it was read from. */
    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);
}
