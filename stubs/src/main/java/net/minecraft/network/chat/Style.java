// Stand-in for the host (Minecraft 1.21.1): colour and formats (bold...) of a piece of text; unset values inherit.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Objects;
import java.util.Set;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(null, EnumSet.noneOf(ChatFormatting.class));

    private final TextColor color;
    private final Set<ChatFormatting> formats;

    private Style(TextColor color, Set<ChatFormatting> formats) {
        this.color = color;
        this.formats = formats;
    }

    /** Null when unset (inherits). */
    public TextColor getColor() {
        return color;
    }

    public Style withColor(ChatFormatting formatting) {
        return new Style(formatting == null ? null : TextColor.fromLegacyFormat(formatting), formats);
    }

    /** A colour sets the colour, a format (bold...) is added, RESET clears everything. */
    public Style applyFormat(ChatFormatting formatting) {
        if (formatting == ChatFormatting.RESET) {
            return EMPTY;
        }
        if (formatting.getColor() != null) {
            return withColor(formatting);
        }
        Set<ChatFormatting> more = EnumSet.noneOf(ChatFormatting.class);
        more.addAll(formats);
        more.add(formatting);
        return new Style(color, more);
    }

    /** This style over the parent: a colour set here wins, formats add up. */
    public Style applyTo(Style parent) {
        if (this == EMPTY || parent == EMPTY) {
            return this == EMPTY ? parent : this;
        }
        Set<ChatFormatting> all = EnumSet.noneOf(ChatFormatting.class);
        all.addAll(parent.formats);
        all.addAll(formats);
        return new Style(color != null ? color : parent.color, all);
    }

    public boolean isEmpty() {
        return color == null && formats.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style s && Objects.equals(s.color, color) && s.formats.equals(formats);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, formats);
    }

    @Override
    public String toString() {
        return "Style{color=" + color + ", formats=" + formats + "}";
    }
}
