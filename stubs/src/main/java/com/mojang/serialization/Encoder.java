// Stand-in for the host (DataFixerUpper): writes a value into a serialized form.
package com.mojang.serialization;

public interface Encoder<A> {
    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);
}
