// Stand-in for the host (Minecraft 1.21.1): receives text one code point at a time with its style.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSink {
    /** Returns false to stop. */
    boolean accept(int index, Style style, int codePoint);
}
