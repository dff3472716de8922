// Stand-in for the host (Minecraft 1.21.1): an NBT value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte TAG_END = 0;
    byte TAG_BYTE = 1;
    byte TAG_INT = 3;
    byte TAG_LONG = 4;
    byte TAG_FLOAT = 5;
    byte TAG_DOUBLE = 6;
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;
    byte TAG_INT_ARRAY = 11;
    /** For contains(key, type): any of byte, short, int, long, float, double. */
    int TAG_ANY_NUMERIC = 99;

    byte getId();

    /** Writes the payload (no id, no name) in the binary NBT layout. */
    void write(DataOutput output) throws IOException;
}
