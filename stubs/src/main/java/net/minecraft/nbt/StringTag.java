// Stand-in for the host (Minecraft 1.21.1): an NBT string.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class StringTag implements Tag {
    private final String data;

    private StringTag(String data) {
        this.data = data;
    }

    public static StringTag valueOf(String data) {
        return new StringTag(java.util.Objects.requireNonNull(data, "Null string not allowed"));
    }

    @Override
    public byte getId() {
        return TAG_STRING;
    }

    public String getAsString() {
        return data;
    }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeUTF(data);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StringTag s && s.data.equals(data);
    }

    @Override
    public int hashCode() {
        return data.hashCode();
    }

    /** Double-quoted with backslash escapes. */
    public static String quoteAndEscape(String text) {
        // Always double quotes here; the host switches to single quotes when the text's first
        // quote mark is a double quote.
        StringBuilder sb = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.append('"').toString();
    }

    @Override
    public String toString() {
        return quoteAndEscape(data);
    }
}
