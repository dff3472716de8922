// Stand-in for the host (Minecraft 1.21.1): HolderLookup, read access to the entries of a registry.
package net.minecraft.core;

import java.util.stream.Stream;

public interface HolderLookup<T> {

    Stream<Holder.Reference<T>> listElements();

    /** The lookup of one registry. */
    interface RegistryLookup<T> extends HolderLookup<T> {
    }

    /** Gives the lookup of a registry by its key. */
    interface Provider {
    }
}
