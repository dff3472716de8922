/*
 * Shows one wolf's details from a received payload as a read-only panel, and lets the player pick
 * a new role by clicking a ring of buttons. Each frame, render centres the panel on screen and
 * stacks text and stat bars downward with a running y cursor. It then draws the role wheel near
 * the bottom. mouseClicked recomputes the same wheel geometry to hit-test a left click and sends
 * the chosen wheel index to the server. The layout constants (panel width 280, radius 44, 28-pixel
 * buttons) are repeated in render, drawRoleWheel and mouseClicked, so they must change together.
 */
package com.zenratra.neoforge121.glue.client.gui;

import com.zenratra.common.entity.WolfRole;
import com.zenratra.common.network.WolfGuiActionPayload;
import com.zenratra.common.network.WolfInspectPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;

public class WolfInspectScreen extends Screen {

    /**
     * Final and read every frame; nothing here replaces it, so the panel keeps showing the values
     * as they were received.
     */
    private final WolfInspectPayload data;

    public WolfInspectScreen(WolfInspectPayload data) {
        super(Component.translatable("gui.wolvcraft.wolf.title"));
        this.data = data;
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Replaces the default screen background with a flat translucent dim over the whole
        // window.
        ZenratraGuiDraw.dimWorld(g, width, height);
    }

    /**
     * Shared by render and mouseClicked so the wheel drawn and the wheel hit-tested sit at the
     * same height; the extra 18 pixels fit the optional proficiency bar, e.g. 268 without it, 286
     * with it.
     */
    private int panelHeight() {
        int h = 268;
        if (!data.proficiencyLabelKey().isEmpty()) {
            h += 18;
        }
        return h;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The base render dims the world, so it runs before the panel is drawn.
        super.render(g, mouseX, mouseY, partialTick);

        int panelW = 280;
        int panelH = panelHeight();
        // Integer halving centres the panel; for a 427-wide window x = (427 - 280) / 2 = 73.
        int x = (width - panelW) / 2;
        int y = (height - panelH) / 2;

        ZenratraGuiDraw.panel(g, x, y, panelW, panelH);

        int tx = x + 10;
        int ty = y + 8;

        ZenratraGuiDraw.title(font, g, Component.translatable("gui.wolvcraft.wolf.title"), tx, ty);
        ty += 12;
        ZenratraGuiDraw.value(font, g, data.wolfName(), tx, ty);
        ty += 11;

        // Role
        WolfRole role = WolfRole.parse(data.roleId());
        ZenratraGuiDraw.label(font, g, Component.translatable("gui.wolvcraft.wolf.role",
                Component.literal(String.valueOf(role.greekSymbol()))
                        .withStyle(role.getColor()),
                Component.translatable(role.translationId())
                        .withStyle(role.getColor())
        ), tx, ty);
        ty += 11;

        // Age
        String lifeStage = Component.translatable(data.lifeStageKey()).getString() + " (" + data.ageStat() + ")";
        ZenratraGuiDraw.value(font, g, lifeStage, tx, ty);
        ty += 12;

        // Stats
        ZenratraGuiDraw.statBar(g, font, tx, ty, panelW - 20, Component.translatable("gui.wolvcraft.wolf.health"),
                data.healthPercent(), 100, ZenratraGuiDraw.moraleFill(data.healthPercent()));
        // Each stat bar takes 18 pixels: a label row plus a 7-pixel bar 10 pixels below it.
        ty += 18;
        ZenratraGuiDraw.statBar(g, font, tx, ty, panelW - 20, Component.translatable("gui.wolvcraft.wolf.hunger"),
                data.hunger(), 100, ZenratraGuiDraw.hungerFill(data.hunger()));
        ty += 18;
        ZenratraGuiDraw.statBar(g, font, tx, ty, panelW - 20, Component.translatable("gui.wolvcraft.wolf.morale"),
                data.morale(), 100, ZenratraGuiDraw.moraleFill(data.morale()));
        ty += 18;
        // Force and speed are scaled against 20, while health, hunger, morale and proficiency use
        // 100.
        ZenratraGuiDraw.statBar(g, font, tx, ty, panelW - 20, Component.translatable("gui.wolvcraft.wolf.force"),
                data.force(), 20, ZenratraGuiDraw.forceFill());
        ty += 18;
        ZenratraGuiDraw.statBar(g, font, tx, ty, panelW - 20, Component.translatable("gui.wolvcraft.wolf.speed"),
                data.speed(), 20, ZenratraGuiDraw.speedFill());
        ty += 18;

        // Reputation
        g.drawString(font, Component.translatable("gui.wolvcraft.wolf.reputation",
                Component.translatable(data.reputationTitleKey()),
                data.reputationScore()), tx, ty, 0xFF5A4A38, false);
        ty += 14;

        // Proficiency
        if (!data.proficiencyLabelKey().isEmpty()) {
            ZenratraGuiDraw.statBar(g, font, tx, ty, panelW - 20, Component.translatable(data.proficiencyLabelKey()),
                    data.proficiencyPercent(), 100, ZenratraGuiDraw.moraleFill(data.proficiencyPercent()));
            ty += 18;
        }

        // Conditions
        if (data.injured()) {
            g.drawString(font, Component.translatable("gui.wolvcraft.wolf.injured"), tx, ty, 0xFFA07058, false);
            ty += 11;
        }
        if (data.wandering()) {
            g.drawString(font, Component.translatable("gui.wolvcraft.wolf.wandering"), tx, ty, 0xFF6A6358, false);
            ty += 11;
        }

        int wheelCx = x + panelW / 2;
        // The wheel centre sits 62 pixels above the panel bottom and its heading 52 pixels above
        // that, so the wheel stays anchored to the bottom edge whatever rows appear above.
        int wheelCy = y + panelH - 62;
        ZenratraGuiDraw.label(font, g, Component.translatable("gui.wolvcraft.wolf.role_wheel"), tx, wheelCy - 52);
        drawRoleWheel(g, wheelCx, wheelCy, 44, mouseX, mouseY);

        // The hint is centred under the panel, 4 pixels below its bottom edge, so it is outside
        // the panel frame.
        g.drawString(font, Component.translatable("gui.wolvcraft.common.close_hint"),
                x + panelW / 2 - font.width(Component.translatable("gui.wolvcraft.common.close_hint")) / 2, y + panelH + 4, 0xFF6B6358, false);
    }

    private void drawRoleWheel(GuiGraphics g, int cx, int cy, int radius, int mouseX, int mouseY) {
        WolfRole current = WolfRole.parse(data.roleId());
        WolfRole[] wheel = WolfRole.ASSIGNABLE_WHEEL;
        int n = wheel.length;
        for (int i = 0; i < n; i++) {
            // Starts at -π/2 so button 0 is straight above the centre; with screen y pointing
            // down, increasing i goes clockwise. For i = 0, cos is 0 and sin is -1, giving bx = cx
            // - 14 and by = cy - 58.
            double angle = -Math.PI / 2.0 + (Math.PI * 2.0 * i / n);
            int bx = cx + (int) (Math.cos(angle) * radius) - 14;
            int by = cy + (int) (Math.sin(angle) * radius) - 14;
            WolfRole r = wheel[i];
            
            // Half-open bounds match the click test in mouseClicked, so a hovered button is
            // exactly one a click would hit.
            boolean hover = mouseX >= bx && mouseX < bx + 28 && mouseY >= by && mouseY < by + 28;
            boolean selected = r == current;
            
            // Selection wins over hover, so the current role keeps its highlight under the cursor.
            int fill = selected ? 0xFFD8C090 : (hover ? 0xFFE8D8B8 : 0xFFF5EBD8);
            int border = selected ? 0xFF6B5344 : 0xFF9A8268;
            
            // ORing in 0xFF000000 forces a fully opaque alpha; the four later fills draw a 1-pixel
            // border over the edges.
            g.fill(bx, by, bx + 28, by + 28, 0xFF000000 | fill);
            g.fill(bx, by, bx + 28, by + 1, 0xFF000000 | border);
            g.fill(bx, by + 27, bx + 28, by + 28, 0xFF000000 | border);
            g.fill(bx, by, bx + 1, by + 28, 0xFF000000 | border);
            g.fill(bx + 27, by, bx + 28, by + 28, 0xFF000000 | border);
            
            // Draw Icon
            g.drawString(font, String.valueOf(r.greekSymbol()), bx + 9, by + 9, 0xFF000000 | r.getColor().getColor(), false);
        }
        // The current role's symbol is repeated at the wheel centre.
        g.drawString(font, String.valueOf(current.greekSymbol()), cx - 4, cy - 4, 0xFF000000 | current.getColor().getColor(), false);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only button 0, the left mouse button, is tested against the wheel; other buttons go
        // straight to the base handling.
        if (button == 0) {
            int panelW = 280;
            int panelH = panelHeight();
            int x = (width - panelW) / 2;
            int y = (height - panelH) / 2;
            int wheelCx = x + panelW / 2;
            int wheelCy = y + panelH - 62;
            WolfRole[] wheel = WolfRole.ASSIGNABLE_WHEEL;
            int n = wheel.length;
            int radius = 44;
            // The first button containing the point wins, and the click is consumed even if
            // sendRole finds no connection.
            for (int i = 0; i < n; i++) {
                double angle = -Math.PI / 2.0 + (Math.PI * 2.0 * i / n);
                int bx = wheelCx + (int) (Math.cos(angle) * radius) - 14;
                int by = wheelCy + (int) (Math.sin(angle) * radius) - 14;
                if (mouseX >= bx && mouseX < bx + 28 && mouseY >= by && mouseY < by + 28) {
                    sendRole(i);
                    return true;
                }
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * Sends the wheel position, not the role, so the order of ASSIGNABLE_WHEEL is what identifies
     * the choice; the byte cast keeps only the low 8 bits of the index.
     */
    private void sendRole(int wheelIndex) {
        ClientPacketListener conn = Minecraft.getInstance().getConnection();
        // With no active connection the click does nothing.
        if (conn != null) {
            conn.send(new ServerboundCustomPayloadPacket(
                    new WolfGuiActionPayload(data.wolfEntityId(), (byte) wheelIndex)));
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
