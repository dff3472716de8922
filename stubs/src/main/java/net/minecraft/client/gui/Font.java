// Stand-in for the host (Minecraft 1.21.1): the game font, with fixed metrics (6 units a character, 9 a line).
package net.minecraft.client.gui;

import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    /** Host-side: advance of every character, in GUI units. */
    public static final int CHAR_WIDTH = 6;

    public final int lineHeight = 9;

    /** Host-side constructor. */
    public Font() {
    }

    /** Width of the text as drawn (`§` codes take no room). */
    public int width(String text) {
        return text == null ? 0 : TextLayout.glyphs(text, Style.EMPTY).size() * CHAR_WIDTH;
    }

    public int width(FormattedText text) {
        return TextLayout.glyphs(text).size() * CHAR_WIDTH;
    }

    public int width(FormattedCharSequence text) {
        return TextLayout.glyphs(text).size() * CHAR_WIDTH;
    }

    /** Word-wraps the text into rows no wider than maxWidth. */
    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        return TextLayout.wrap(TextLayout.glyphs(text), maxWidth, CHAR_WIDTH);
    }
}
