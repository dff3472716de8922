// Stand-in for the host (Minecraft 1.21.1): a text colour (0xRRGGBB) of a legacy colour format.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class TextColor {
    private final int value;
    private final String name;

    private TextColor(int value, String name) {
        this.value = value;
        this.name = name;
    }

    /** Null for formats that are no colour. */
    public static TextColor fromLegacyFormat(ChatFormatting formatting) {
        Integer c = formatting.getColor();
        return c == null ? null : new TextColor(c, formatting.getName());
    }

    /** 0xRRGGBB. */
    public int getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TextColor t && t.value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return name;
    }
}
