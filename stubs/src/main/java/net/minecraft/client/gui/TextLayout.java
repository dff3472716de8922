// Stand-in for the host (Minecraft 1.21.1): host-side text helper — styled glyphs, § codes, word wrap.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.util.FormattedCharSequence;

public final class TextLayout {
    /** One character to draw: its code point, its style, and its colour as 0xRRGGBB (-1: the caller's). */
    public record Glyph(int codePoint, Style style, int rgb) {
    }

    /** A row of glyphs, as handed out by Font.split. */
    public static final class Row implements FormattedCharSequence {
        private final List<Glyph> glyphs;

        Row(List<Glyph> glyphs) {
            this.glyphs = List.copyOf(glyphs);
        }

        public List<Glyph> glyphs() {
            return glyphs;
        }

        @Override
        public boolean accept(net.minecraft.util.FormattedCharSink sink) {
            for (int i = 0; i < glyphs.size(); i++) {
                Glyph g = glyphs.get(i);
                if (!sink.accept(i, g.style(), g.codePoint())) {
                    return false;
                }
            }
            return true;
        }
    }

    public static int rgbOf(Style style) {
        TextColor color = style == null ? null : style.getColor();
        return color == null ? -1 : color.getValue() & 0xFFFFFF;
    }

    /** The glyphs of a plain string, `§` codes applied (and not shown). */
    public static List<Glyph> glyphs(String text, Style style) {
        List<Glyph> out = new ArrayList<>();
        appendDecoded(out, text.codePoints().toArray(), null, style);
        return out;
    }

    /** The glyphs of a component or other formatted text, each piece in its style. */
    public static List<Glyph> glyphs(FormattedText text) {
        List<Glyph> out = new ArrayList<>();
        text.visit((style, piece) -> {
            appendDecoded(out, piece.codePoints().toArray(), null, style);
            return Optional.empty();
        }, Style.EMPTY);
        return out;
    }

    /** The glyphs of a character sequence; `§` codes inside it are applied too. */
    public static List<Glyph> glyphs(FormattedCharSequence sequence) {
        if (sequence instanceof Row row) {
            return row.glyphs();
        }
        List<Integer> points = new ArrayList<>();
        List<Style> styles = new ArrayList<>();
        sequence.accept((index, style, codePoint) -> {
            points.add(codePoint);
            styles.add(style);
            return true;
        });
        List<Glyph> out = new ArrayList<>();
        appendDecoded(out, points.stream().mapToInt(Integer::intValue).toArray(), styles, Style.EMPTY);
        return out;
    }

    /** Code points to glyphs: `§x` sets a colour, `§r` resets; other format codes are dropped. */
    private static void appendDecoded(List<Glyph> out, int[] points, List<Style> styles, Style pieceStyle) {
        // Minecraft's text also applies §k, §l, §m, §n and §o; here they take no effect, and only
        // colour codes and §r change the glyphs.
        Style override = null;
        int overrideRgb = -1;
        for (int i = 0; i < points.length; i++) {
            Style base = styles != null ? styles.get(i) : pieceStyle;
            int cp = points[i];
            if (cp == '§') {
                if (i + 1 < points.length) {
                    char code = Character.toLowerCase((char) points[i + 1]);
                    ChatFormatting format = ChatFormatting.getByCode(code);
                    if (code == 'r') {
                        override = null;
                        overrideRgb = -1;
                    } else if (format != null && format.getColor() != null) {
                        override = base.withColor(format);
                        overrideRgb = format.getColor() & 0xFFFFFF;
                    }
                    i++;
                }
                continue;
            }
            if (override != null) {
                out.add(new Glyph(cp, override, overrideRgb));
            } else {
                out.add(new Glyph(cp, base, rgbOf(base)));
            }
        }
    }

    public static String plain(List<Glyph> glyphs) {
        StringBuilder sb = new StringBuilder();
        for (Glyph g : glyphs) {
            sb.appendCodePoint(g.codePoint());
        }
        return sb.toString();
    }

    /** Word wrap at spaces and '\n' to rows at most maxWidth wide; always at least one row. */
    public static List<FormattedCharSequence> wrap(List<Glyph> glyphs, int maxWidth, int charWidth) {
        // Rows are limited by character count, where Minecraft's splitter sums each glyph's own
        // width; e.g. maxWidth 100 with charWidth 6 gives 16 characters a row.
        int perRow = Math.max(1, maxWidth / charWidth);
        List<FormattedCharSequence> rows = new ArrayList<>();
        List<Glyph> line = new ArrayList<>();
        int i = 0;
        while (i < glyphs.size()) {
            int cp = glyphs.get(i).codePoint();
            if (cp == '\n') {
                rows.add(new Row(trimEnd(line)));
                line.clear();
                i++;
                continue;
            }
            if (cp == ' ') {
                if (line.size() < perRow) {
                    line.add(glyphs.get(i));
                } else {
                    rows.add(new Row(trimEnd(line)));
                    line.clear();
                }
                i++;
                continue;
            }
            int end = i;
            while (end < glyphs.size() && glyphs.get(end).codePoint() != ' ' && glyphs.get(end).codePoint() != '\n') {
                end++;
            }
            List<Glyph> word = glyphs.subList(i, end);
            if (line.size() + word.size() > perRow && !trimEnd(line).isEmpty()) {
                rows.add(new Row(trimEnd(line)));
                line.clear();
            }
            for (Glyph g : word) {
                if (line.size() >= perRow) {
                    rows.add(new Row(line));
                    line.clear();
                }
                line.add(g);
            }
            i = end;
        }
        if (!line.isEmpty() || rows.isEmpty()) {
            rows.add(new Row(trimEnd(line)));
        }
        return rows;
    }

    private static List<Glyph> trimEnd(List<Glyph> line) {
        int n = line.size();
        while (n > 0 && line.get(n - 1).codePoint() == ' ') {
            n--;
        }
        return new ArrayList<>(line.subList(0, n));
    }
}
