// Stand-in for the host (Minecraft 1.21.1): styled text as a sequence of code points (rendered lines).
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {

    /** Feeds every code point to the sink; false if the sink stopped early. */
    boolean accept(FormattedCharSink sink);
}
