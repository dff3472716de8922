// Stand-in for the host (Minecraft 1.21.1): base of the list-like tags.
package net.minecraft.nbt;

import java.util.AbstractList;

public abstract class CollectionTag<T extends Tag> extends AbstractList<T> implements Tag {
}
