// Stand-in for the host (Minecraft 1.21.1): 2D drawing of the HUD and screens, into an ARGB image.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Draws in GUI units onto an image (painted lazily); every string drawn is kept as text too. */
public class GuiGraphics {
    /** Host-side: a string as drawn, without `§` codes. */
    public record DrawnText(String text, int y) {
    }

    private static final Map<Float, java.awt.Font> SIZED_FONTS = new ConcurrentHashMap<>();
    private static java.awt.Font baseFont;
    private static boolean baseFontFailed;

    private final int guiWidth;
    private final int guiHeight;
    private final int scale;
    private final PoseStack pose = new PoseStack();
    private final Deque<Rectangle> scissors = new ArrayDeque<>();
    private final List<DrawnText> texts = new ArrayList<>();
    private final List<Consumer<Graphics2D>> pending = new ArrayList<>();
    private BufferedImage image;
    private Graphics2D g2;

    /** Host-side: a transparent canvas of guiWidth x guiHeight GUI units, scale pixels per unit. */
    public GuiGraphics(int guiWidth, int guiHeight, int scale) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
        this.scale = scale;
    }

    /** Host-side: a canvas the size of the client's window. */
    public GuiGraphics(Minecraft minecraft) {
        this(minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight(),
            (int) minecraft.getWindow().getGuiScale());
    }

    public int guiWidth() {
        return guiWidth;
    }

    public int guiHeight() {
        return guiHeight;
    }

    /** Fills the rectangle between the two corners with an ARGB colour (alpha blended). */
    public void fill(int x1, int y1, int x2, int y2, int color) {
        if ((color >>> 24) == 0) {
            return;
        }
        Rectangle r = toPixels(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2));
        if (r.width <= 0 || r.height <= 0) {
            return;
        }
        Color c = new Color(color, true);
        paint(g -> {
            g.setColor(c);
            g.fillRect(r.x, r.y, r.width, r.height);
        });
    }

    /** Restricts drawing to the rectangle (within any scissor already on). */
    public void enableScissor(int minX, int minY, int maxX, int maxY) {
        Rectangle r = toPixels(minX, minY, maxX, maxY);
        if (!scissors.isEmpty()) {
            r = r.intersection(scissors.peek());
            if (r.width < 0 || r.height < 0) {
                r = new Rectangle(r.x, r.y, 0, 0);
            }
        }
        scissors.push(r);
    }

    public void disableScissor() {
        if (scissors.isEmpty()) {
            throw new IllegalStateException("disableScissor without enableScissor");
        }
        scissors.pop();
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        if (text == null) {
            return 0;
        }
        return drawGlyphs(TextLayout.glyphs(text, Style.EMPTY), x, y, color, dropShadow);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawGlyphs(TextLayout.glyphs(text), x, y, color, dropShadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        return drawGlyphs(TextLayout.glyphs(text), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    /** Draws glyphs (a glyph's own colour wins) with an optional shadow; returns the x after the text. */
    private int drawGlyphs(List<TextLayout.Glyph> glyphs, int x, int y, int color, boolean shadow) {
        if ((color & 0xFC000000) == 0) {
            color |= 0xFF000000;
        }
        int alpha = color & 0xFF000000;
        // Every glyph is Font.CHAR_WIDTH units wide here, unlike Minecraft's proportional font, so
        // text widths follow the character count alone.
        int width = glyphs.size() * Font.CHAR_WIDTH;
        // Recording drawn strings is host-side; only text whose box meets the screen and the
        // current scissor is kept.
        if (isVisible(x, y, width)) {
            texts.add(new DrawnText(TextLayout.plain(glyphs), y));
        }
        for (int i = 0; i < glyphs.size(); i++) {
            TextLayout.Glyph glyph = glyphs.get(i);
            if (Character.isWhitespace(glyph.codePoint())) {
                continue;
            }
            // Only the colour of a glyph's style is used here; bold, italic, underline and other
            // style effects are not drawn, unlike in Minecraft.
            int rgb = glyph.rgb() >= 0 ? glyph.rgb() : color & 0xFFFFFF;
            int cx = x + i * Font.CHAR_WIDTH;
            if (shadow) {
                drawGlyph(glyph.codePoint(), cx + 1, y + 1, alpha | ((rgb >> 2) & 0x3F3F3F));
            }
            drawGlyph(glyph.codePoint(), cx, y, alpha | rgb);
        }
        return x + width;
    }

    private boolean isVisible(int x, int y, int width) {
        Rectangle r = toPixels(x, y, x + Math.max(width, 1), y + 8);
        Rectangle screen = new Rectangle(0, 0, guiWidth * scale, guiHeight * scale);
        Rectangle clip = scissors.isEmpty() ? screen : scissors.peek().intersection(screen);
        return r.intersects(clip);
    }

    /** One glyph, centred in its cell, baseline 7 units below y; a block when no AWT font works. */
    private void drawGlyph(int codePoint, int x, int y, int argb) {
        // Only the pose's scale and translation reach the glyph; a rotation in the pose is not
        // applied to it, unlike Minecraft, which transforms each glyph's quad.
        Matrix4f m = pose.last().pose();
        Vector3f p = m.transformPosition(x, y, 0, new Vector3f());
        float sx = Math.abs(m.m00()) * scale;
        float sy = Math.abs(m.m11()) * scale;
        float cellLeft = p.x * scale;
        float top = p.y * scale;
        float cell = Font.CHAR_WIDTH * sx;
        Color c = new Color(argb, true);
        String s = new String(Character.toChars(codePoint));
        paint(g -> {
            g.setColor(c);
            // Glyphs are drawn with Java's monospaced AWT font, or as a filled block when that
            // fails to load, where Minecraft draws from its own bitmap font.
            java.awt.Font font = baseFont();
            if (font == null) {
                g.fillRect(Math.round(cellLeft + sx), Math.round(top + sy),
                    Math.max(1, Math.round(4 * sx)), Math.max(1, Math.round(7 * sy)));
                return;
            }
            java.awt.Font sized = SIZED_FONTS.computeIfAbsent(9f * sy, font::deriveFont);
            if (g.getFont() != sized) {
                g.setFont(sized);
            }
            int advance = g.getFontMetrics().stringWidth(s);
            g.drawString(s, cellLeft + (cell - advance) / 2f, top + 7f * sy);
        });
    }

    private static synchronized java.awt.Font baseFont() {
        if (baseFont == null && !baseFontFailed) {
            try {
                java.awt.Font f = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 18);
                BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
                Graphics2D g = probe.createGraphics();
                g.setFont(f);
                g.getFontMetrics().stringWidth("A");
                g.dispose();
                baseFont = f;
            } catch (Throwable t) {
                baseFontFailed = true;
            }
        }
        return baseFont;
    }

    /** Queues a paint step under the current scissor. */
    private void paint(Consumer<Graphics2D> step) {
        Rectangle clip = scissors.isEmpty() ? null : new Rectangle(scissors.peek());
        pending.add(g -> {
            g.setClip(clip);
            step.accept(g);
        });
    }

    /** GUI-unit rectangle (corners) through the pose, to pixels. */
    private Rectangle toPixels(float x1, float y1, float x2, float y2) {
        // A rotated pose gives the axis-aligned box of the two transformed corners, unlike
        // Minecraft, which transforms every corner of the quad.
        Matrix4f m = pose.last().pose();
        Vector3f a = m.transformPosition(x1, y1, 0, new Vector3f());
        Vector3f b = m.transformPosition(x2, y2, 0, new Vector3f());
        int px1 = Math.round(Math.min(a.x, b.x) * scale);
        int py1 = Math.round(Math.min(a.y, b.y) * scale);
        int px2 = Math.round(Math.max(a.x, b.x) * scale);
        int py2 = Math.round(Math.max(a.y, b.y) * scale);
        return new Rectangle(px1, py1, px2 - px1, py2 - py1);
    }

    /** Host-side: the picture drawn so far. */
    public BufferedImage image() {
        if (image == null) {
            image = new BufferedImage(guiWidth * scale, guiHeight * scale, BufferedImage.TYPE_INT_ARGB);
            g2 = image.createGraphics();
            g2.setComposite(AlphaComposite.SrcOver);
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        }
        for (Consumer<Graphics2D> step : pending) {
            step.accept(g2);
        }
        pending.clear();
        return image;
    }

    /** Host-side: every string drawn, in order. */
    public List<DrawnText> texts() {
        return Collections.unmodifiableList(texts);
    }

    /** Host-side: writes the picture as a PNG (parent folders made). */
    public void writePng(Path file) throws IOException {
        Path parent = file.toAbsolutePath().getParent();
        if (parent != null) {
            Files.createDirectories(parent);
        }
        ImageIO.write(image(), "png", file.toFile());
    }
}
