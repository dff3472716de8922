/*
 * Draws a five-tab den panel from one DenScreenPayload snapshot and turns clicks into serverbound
 * packets that carry the den's block position. render and mouseClicked each recompute the centred
 * panel origin and repeat the same pixel geometry, so a layout change in a render method must be
 * mirrored in the matching hit test in mouseClicked (or in mapTabMapX/mapTabMapY). The Map and
 * Scouts tabs share one TerritoryMapWidget, so its selection, scout queues and drag state carry
 * across both tabs. Per-tab scroll offsets are clamped in mouseScrolled and read back by the
 * renderers and by the roster hit test.
 */
package com.zenratra.neoforge121.glue.client.gui;

import com.zenratra.common.entity.WolfRole;
import com.zenratra.common.network.DenGuiActionPayload;
import com.zenratra.common.network.DenScoutChunksPayload;
import com.zenratra.common.network.DenScreenPayload;
import com.zenratra.common.network.DenWolfRosterEntry;
import com.zenratra.common.territory.TerritoryBiomeType;
import com.zenratra.common.territory.ThreatLevel;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;

/**
 * Den management hub: Overview, Territory Map, Scouts, Roster, Guide.
 */
public class DenManagementScreen extends Screen {
    /**
     * Fixed panel size in pixels; contentH works out to 308 - 88 = 220 for every tab, and the two
     * footer rows sit at panelY + 264 and panelY + 284.
     */
    private static final int PANEL_W = 380;
    private static final int PANEL_H = 308;
    /**
     * Tab indices double as the loop index in mouseClicked, which assigns activeTab = i, so they
     * must stay 0..TAB_COUNT-1 in left-to-right drawing order.
     */
    private static final int TAB_OVERVIEW = 0;
    private static final int TAB_MAP = 1;
    private static final int TAB_SCOUTS = 2;
    private static final int TAB_ROLES = 3;
    private static final int TAB_GUIDE = 4;
    private static final int TAB_COUNT = 5;
    /**
     * The tab strip starts at panelX + 380 - 5 * 54 - 36 = panelX + 74; with 4 px gaps the fifth
     * tab ends at panelX + 360.
     */
    private static final int TAB_W = 54;

    /**
     * Fixed display order for the Guide tab; its length also sets the guide scroll limit (8 rows x
     * 34 px = 272, minus 188 visible, gives 84).
     */
    private static final WolfRole[] GUIDE_ROLES = {
            WolfRole.ALPHA, WolfRole.BETA, WolfRole.GAMMA, WolfRole.DELTA,
            WolfRole.EPSILON, WolfRole.ZETA, WolfRole.OMEGA, WolfRole.PUP
    };

    /**
     * Snapshot received at construction; the screen only reads it, and nothing here replaces it
     * afterwards.
     */
    private final DenScreenPayload data;
    private int activeTab = TAB_OVERVIEW;
    /**
     * Pixel offsets subtracted from each list's first row y; mouseScrolled keeps each within [0,
     * max] for its tab.
     */
    private int rolesScroll;
    private int guideScroll;
    private int scoutsScroll;
    private final TerritoryMapWidget mapWidget;

    /**
     * Top-left of the centred panel, recomputed at the start of render and mouseClicked so hit
     * tests use the current window size.
     */
    private int panelX;
    private int panelY;
    /**
     * Y of the Overview morale button as drawn on the last Overview frame, or -1 when it was not
     * drawn; mouseClicked relies on render having set it.
     */
    private int moralePlayButtonY = -1;

    public DenManagementScreen(DenScreenPayload data) {
        super(Component.translatable("gui.wolvcraft.den.title"));
        this.data = data;
        // Built once from the payload's map data; it keeps the cell selection for the screen's
        // lifetime.
        this.mapWidget = new TerritoryMapWidget(
                data.mapCenterChunkX(),
                data.mapCenterChunkZ(),
                data.mapCells(),
                data.mapWolfMarkers(),
                data.scoutQueues()
        );
    }

    @Override
    protected void init() {
        this.panelX = (this.width - PANEL_W) / 2;
        this.panelY = (this.height - PANEL_H) / 2;
        // No widgets are registered because every control is drawn and hit-tested by hand in
        // render and mouseClicked.
        this.clearWidgets();
    }

    /**
     * The action packet carries the den's block position from the payload; with no connection the
     * action is dropped silently, as in the other send helpers.
     */
    private void send(byte action) {
        ClientPacketListener conn = Minecraft.getInstance().getConnection();
        if (conn != null) {
            conn.send(new ServerboundCustomPayloadPacket(new DenGuiActionPayload(
                    data.denX(), data.denY(), data.denZ(), action
            )));
        }
    }

    private void sendScoutToSelection() {
        if (!mapWidget.hasSelection()) return;
        ClientPacketListener conn = Minecraft.getInstance().getConnection();
        if (conn == null) return;
        int n = mapWidget.selectionCount();
        // append is false only when exactly one cell is selected and no scout queue exists yet;
        // e.g. 3 cells gives true, 1 cell with a queue gives true, 1 cell with none gives false.
        boolean append = n > 1 || hasScoutQueueActive();
        conn.send(new ServerboundCustomPayloadPacket(new DenScoutChunksPayload(
                data.denX(), data.denY(), data.denZ(),
                append,
                mapWidget.selectedDxArray(),
                mapWidget.selectedDzArray()
        )));
    }

    private boolean hasScoutQueueActive() {
        // A null queue list counts the same as an empty one.
        return data.scoutQueues() != null && !data.scoutQueues().isEmpty();
    }

    private void sendScoutAll() {
        ClientPacketListener conn = Minecraft.getInstance().getConnection();
        if (conn != null) {
            conn.send(new ServerboundCustomPayloadPacket(new DenGuiActionPayload(
                    data.denX(), data.denY(), data.denZ(), DenGuiActionPayload.ACTION_SCOUT_ALL
            )));
        }
    }

    /**
     * wheelIndex is the position clicked in WolfRole.ASSIGNABLE_WHEEL, not a role ordinal.
     */
    private void sendAssignRole(int wolfEntityId, int wheelIndex) {
        ClientPacketListener conn = Minecraft.getInstance().getConnection();
        if (conn != null) {
            conn.send(new ServerboundCustomPayloadPacket(new DenGuiActionPayload(
                    data.denX(), data.denY(), data.denZ(), DenGuiActionPayload.ACTION_ASSIGN_ROLE,
                    wolfEntityId, wheelIndex
            )));
        }
    }

    private void sendMoralePlay() {
        ClientPacketListener conn = Minecraft.getInstance().getConnection();
        if (conn != null) {
            conn.send(new ServerboundCustomPayloadPacket(new DenGuiActionPayload(
                    data.denX(), data.denY(), data.denZ(), DenGuiActionPayload.ACTION_MORALE_PLAY
            )));
        }
    }

    private void sendScoutBiome() {
        // Nothing is sent when no biome is selected, which is also when the biome button is
        // hidden.
        TerritoryBiomeType biome = mapWidget.selectedBiome();
        if (biome == null) return;
        ClientPacketListener conn = Minecraft.getInstance().getConnection();
        if (conn != null) {
            // The biome travels as its enum ordinal in the first extra int with 0 in the second,
            // so both sides must share the TerritoryBiomeType order.
            conn.send(new ServerboundCustomPayloadPacket(new DenGuiActionPayload(
                    data.denX(), data.denY(), data.denZ(), DenGuiActionPayload.ACTION_SCOUT_BIOME,
                    biome.ordinal(), 0
            )));
        }
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Replaces the default background with ZenratraGuiDraw's world dim.
        ZenratraGuiDraw.dimWorld(g, width, height);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The base render dims the world, so it runs before the panel is drawn.
        super.render(g, mouseX, mouseY, partialTick);

        panelX = (width - PANEL_W) / 2;
        panelY = (height - PANEL_H) / 2;

        ZenratraGuiDraw.panel(g, panelX, panelY, PANEL_W, PANEL_H);

        // tx/ty track the left text column down the header: title, then pack name, leaving ty at
        // panelY + 40.
        int tx = panelX + 14;
        int ty = panelY + 10;
        ZenratraGuiDraw.title(font, g, Component.translatable("gui.wolvcraft.den.title"), tx, ty);
        ty += 14;
        ZenratraGuiDraw.value(font, g, data.packName(), tx, ty);
        ty += 16;

        int tabY = panelY + 8;
        int tabH = 20;
        int tabX = panelX + PANEL_W - (TAB_COUNT * TAB_W) - 16 - 20;
        // Each tab switches to its _sel translation key when active; the x step of TAB_W + 4 must
        // match the loop in mouseClicked.
        ZenratraGuiDraw.tab(g, font, Component.translatable(activeTab == TAB_OVERVIEW ? "gui.wolvcraft.den.tab_overview_sel" : "gui.wolvcraft.den.tab_overview"), tabX, tabY, TAB_W, tabH, activeTab == TAB_OVERVIEW);
        ZenratraGuiDraw.tab(g, font, Component.translatable(activeTab == TAB_MAP ? "gui.wolvcraft.den.tab_map_sel" : "gui.wolvcraft.den.tab_map"), tabX + TAB_W + 4, tabY, TAB_W, tabH, activeTab == TAB_MAP);
        ZenratraGuiDraw.tab(g, font, Component.translatable(activeTab == TAB_SCOUTS ? "gui.wolvcraft.den.tab_scouts_sel" : "gui.wolvcraft.den.tab_scouts"), tabX + (TAB_W + 4) * 2, tabY, TAB_W, tabH, activeTab == TAB_SCOUTS);
        ZenratraGuiDraw.tab(g, font, Component.translatable(activeTab == TAB_ROLES ? "gui.wolvcraft.den.tab_roles_sel" : "gui.wolvcraft.den.tab_roles"), tabX + (TAB_W + 4) * 3, tabY, TAB_W, tabH, activeTab == TAB_ROLES);
        ZenratraGuiDraw.tab(g, font, Component.translatable(activeTab == TAB_GUIDE ? "gui.wolvcraft.den.tab_guide_sel" : "gui.wolvcraft.den.tab_guide"), tabX + (TAB_W + 4) * 4, tabY, TAB_W, tabH, activeTab == TAB_GUIDE);

        // Content starts below the tab strip; contentH = 220 leaves room for the two footer rows.
        int contentY = panelY + 36;
        int contentH = PANEL_H - 88;

        // Any activeTab value not matched below, including TAB_OVERVIEW, falls through to the
        // Overview tab.
        if (activeTab == TAB_MAP) {
            renderMapTab(g, tx, contentY, mouseX, mouseY);
        } else if (activeTab == TAB_SCOUTS) {
            renderScoutsTab(g, tx, contentY, contentH, mouseX, mouseY);
        } else if (activeTab == TAB_ROLES) {
            renderRolesTab(g, tx, contentY, contentH, mouseX, mouseY);
        } else if (activeTab == TAB_GUIDE) {
            renderGuideTab(g, tx, contentY, contentH, mouseX, mouseY);
        } else {
            renderOverviewTab(g, tx, contentY, contentH, mouseX, mouseY);
        }

        // Footer buttons are drawn on every tab, after the tab content.
        renderFooterButtons(g, mouseX, mouseY);
    }

    private void renderFooterButtons(GuiGraphics g, int mouseX, int mouseY) {
        // Three 72 px buttons with 6 px gaps at x offsets 12, 90 and 168, 44 px above the panel
        // bottom; mouseClicked repeats the same numbers.
        int btnY = panelY + PANEL_H - 44;
        int bw = 72;
        int gap = 6;
        int bx = panelX + 12;
        boolean reportHover = mouseX >= bx && mouseX < bx + bw && mouseY >= btnY && mouseY < btnY + 16;
        boolean chronicleHover = mouseX >= bx + bw + gap && mouseX < bx + bw + gap + bw && mouseY >= btnY && mouseY < btnY + 16;
        boolean refreshHover = mouseX >= bx + (bw + gap) * 2 && mouseX < bx + (bw + gap) * 2 + bw && mouseY >= btnY && mouseY < btnY + 16;
        ZenratraGuiDraw.actionButton(g, font, Component.translatable("gui.wolvcraft.den.btn_report"), bx, btnY, bw, 16, reportHover);
        ZenratraGuiDraw.actionButton(g, font, Component.translatable("gui.wolvcraft.den.btn_chronicle"), bx + bw + gap, btnY, bw, 16, chronicleHover);
        ZenratraGuiDraw.actionButton(g, font, Component.translatable("gui.wolvcraft.den.btn_refresh"), bx + (bw + gap) * 2, btnY, bw, 16, refreshHover);

        // The morph toggle spans the panel width minus 12 px on each side (356 px), one row below,
        // and its label key switches on morphSyncActive.
        int morphY = btnY + 20;
        int morphW = PANEL_W - 24;
        boolean morphHover = mouseX >= bx && mouseX < bx + morphW && mouseY >= morphY && mouseY < morphY + 16;
        String morphKey = data.morphSyncActive() ? "gui.wolvcraft.den.btn_morph_off" : "gui.wolvcraft.den.btn_morph_on";
        ZenratraGuiDraw.actionButton(g, font, Component.translatable(morphKey), bx, morphY, morphW, 16, morphHover);
    }

    private void renderOverviewTab(GuiGraphics g, int tx, int ty, int contentH, int mouseX, int mouseY) {
        ZenratraGuiDraw.label(font, g, Component.translatable("gui.wolvcraft.den.territory"), tx, ty);
        ZenratraGuiDraw.value(font, g, Component.translatable("gui.wolvcraft.den.blocks", data.territoryRadius()).getString(), tx + 100, ty);
        ty += 12;

        ZenratraGuiDraw.label(font, g, Component.translatable("gui.wolvcraft.den.members"), tx, ty);
        ZenratraGuiDraw.value(font, g, Component.translatable("gui.wolvcraft.den.members_value",
                data.memberCount(), data.maxMembers(), data.loadedCount()).getString(), tx + 100, ty);
        ty += 14;

        // The bar is scaled against a maximum of 100, and its fill is chosen from the same average
        // morale.
        ZenratraGuiDraw.statBar(g, font, tx, ty, PANEL_W - 40, Component.translatable("gui.wolvcraft.den.morale"),
                data.avgMorale(), 100, ZenratraGuiDraw.moraleFill(data.avgMorale()));
        ty += 22;

        g.drawString(font, Component.translatable("gui.wolvcraft.den.morale_tips"), tx, ty, 0xFF5A4A38, false);
        ty += 14;

        // Reset each frame so the click handler sees -1 whenever the warning is off; the rows
        // below shift 18 px with the button or 6 px without it.
        moralePlayButtonY = -1;
        if (data.lowMoraleWarning()) {
            moralePlayButtonY = ty;
            boolean playHover = mouseX >= tx && mouseX < tx + 200 && mouseY >= ty && mouseY < ty + 16;
            ZenratraGuiDraw.actionButton(g, font, Component.translatable("gui.wolvcraft.den.btn_morale_play"),
                    tx, ty, 200, 16, playHover);
            ty += 18;
        } else {
            ty += 6;
        }

        ZenratraGuiDraw.label(font, g, Component.translatable("gui.wolvcraft.den.meat"), tx, ty);
        ZenratraGuiDraw.value(font, g, String.valueOf(data.meatStock()), tx + 100, ty);
        ty += 11;
        g.drawString(font, Component.translatable("gui.wolvcraft.den.deposit_hint"), tx, ty, 0xFF6A6358, false);
        ty += 12;

        // Out-of-range ordinals fall back to ThreatLevel.NONE rather than throwing.
        ThreatLevel threat = threatFromOrdinal(data.threatOrdinal());
        ZenratraGuiDraw.label(font, g, Component.translatable("gui.wolvcraft.den.threat", Component.translatable(threat.translationKey())), tx, ty);
        ty += 14;

        ZenratraGuiDraw.label(font, g, Component.translatable("gui.wolvcraft.den.roles_header"), tx, ty);
        ty += 11;
        // Counts are read by role ordinal; a roleCounts array shorter than WolfRole.values() reads
        // as 0 for the missing roles, and roles with no wolves are skipped.
        for (WolfRole role : WolfRole.values()) {
            int count = role.ordinal() < data.roleCounts().length ? data.roleCounts()[role.ordinal()] : 0;
            if (count <= 0) continue;
            g.drawString(font, Component.translatable(role.translationId()).withStyle(role.getColor()),
                    tx, ty, 0xFF2A2018, false);
            g.drawString(font, " x" + count, tx + 80, ty, 0xFF2A2018, false);
            ty += 10;
        }
    }

    private void renderMapTab(GuiGraphics g, int tx, int ty, int mouseX, int mouseY) {
        g.drawString(font, Component.translatable("gui.wolvcraft.den.map_hint"), tx, ty, 0xFF5A4A38, false);
        ty += 11;

        // mapY ends up at panelY + 47, the value mapTabMapY returns for hit testing.
        int mapX = tx;
        int mapY = ty;
        mapWidget.render(g, font, mapX, mapY, mouseX, mouseY, false, false);

        // Side buttons start 158 px right of the text column and stack 18 px apart.
        int btnX = tx + 158;
        int btnY = mapY;
        int btnW = 196;
        boolean scoutHover = mouseX >= btnX && mouseX < btnX + btnW && mouseY >= btnY && mouseY < btnY + 16;
        Component scoutLabel;
        // The label follows the selection size: more than one cell shows the count, exactly one
        // shows the single-cell label, none shows the general send label; the click handler
        // branches the same way.
        if (mapWidget.selectionCount() > 1) {
            scoutLabel = Component.translatable("gui.wolvcraft.den.btn_scout_selection", mapWidget.selectionCount());
        } else if (mapWidget.hasSelection()) {
            scoutLabel = Component.translatable("gui.wolvcraft.den.btn_scout_here");
        } else {
            scoutLabel = Component.translatable("gui.wolvcraft.den.btn_send_scouts");
        }
        ZenratraGuiDraw.actionButton(g, font, scoutLabel, btnX, btnY, btnW, 16, scoutHover);

        int allY = btnY + 18;
        boolean allHover = mouseX >= btnX && mouseX < btnX + btnW && mouseY >= allY && mouseY < allY + 16;
        ZenratraGuiDraw.actionButton(g, font, Component.translatable("gui.wolvcraft.den.btn_scout_all"), btnX, allY, btnW, 16, allHover);

        int nextY = allY + 18;
        // The biome button appears only while a biome is selected and pushes the hints below it
        // down by 18 px.
        if (mapWidget.selectedBiome() != null) {
            boolean biomeHover = mouseX >= btnX && mouseX < btnX + btnW && mouseY >= nextY && mouseY < nextY + 16;
            ZenratraGuiDraw.actionButton(g, font,
                    Component.translatable("gui.wolvcraft.den.btn_scout_biome", Component.translatable(mapWidget.selectedBiome().translationKey())),
                    btnX, nextY, btnW, 16, biomeHover);
            nextY += 18;
        }

        g.drawString(font, Component.translatable("gui.wolvcraft.den.map_multi_hint"), btnX, nextY + 4, 0xFF6A6358, false);
        if (hasScoutQueueActive()) {
            g.drawString(font, Component.translatable("gui.wolvcraft.den.scout_queue_tab_link"),
                    btnX, nextY + 16, 0xFF6BA3D6, false);
        }

        // Drawn a fixed 152 px below the map top, whatever number of buttons is shown.
        g.drawString(font, Component.translatable("gui.wolvcraft.den.map_scout_hint"), tx, mapY + 152, 0xFF6A6358, false);
    }

    private void renderScoutsTab(GuiGraphics g, int tx, int ty, int contentH, int mouseX, int mouseY) {
        g.drawString(font, Component.translatable("gui.wolvcraft.den.scout_queue_page_hint"), tx, ty, 0xFF5A4A38, false);
        ty += 12;

        int mapX = tx;
        // mapY = panelY + 48, the offset written inline for this tab in mouseClicked and
        // mouseScrolled.
        int mapY = ty;
        int mapSize = 148;
        mapWidget.render(g, font, mapX, mapY, mouseX, mouseY, true, false);

        // The queue list sits beside the 148 px map, at the same x as the Map tab's buttons.
        int listX = tx + mapSize + 10;
        int listW = 182;
        int listH = mapSize;
        ZenratraGuiDraw.innerPanel(g, listX, mapY, listW, listH);
        // Queues are read from the widget and offset by scoutsScroll, whose limit in mouseScrolled
        // assumes about 140 px of visible list.
        ScoutQueuePanelRenderer.render(g, font, listX + 2, mapY + 2, listW - 4, listH - 4, mapWidget.scoutQueues(), scoutsScroll);

        int legendY = mapY + mapSize + 6;
        g.drawString(font, Component.translatable("gui.wolvcraft.den.scout_queue_legend"), tx, legendY, 0xFF6A6358, false);
    }

    /**
     * Map origin for the Map tab's hit tests; it must equal where renderMapTab draws it (panelY +
     * 36 + 11).
     */
    private int mapTabMapX() {
        return panelX + 14;
    }

    private int mapTabMapY() {
        return panelY + 47;
    }

    private void renderGuideTab(GuiGraphics g, int tx, int ty, int contentH, int mouseX, int mouseY) {
        ZenratraGuiDraw.label(font, g, Component.translatable("gui.wolvcraft.den.roles_hint"), tx, ty);
        ty += 12;

        int innerH = contentH - 16;
        int innerW = PANEL_W - 40;
        ZenratraGuiDraw.innerPanel(g, tx, ty, innerW, innerH);

        // The scissor clips partially visible rows to the inner panel while scrolled.
        g.enableScissor(tx, ty, tx + innerW, ty + innerH);
        // Each guide entry is 34 px tall (text lines at 0, 10 and 20); rows wholly above the panel
        // are skipped and the loop stops once a row starts below it. E.g. guideScroll 84: row one
        // at ty - 80 and row two at ty - 46 are skipped, row three at ty - 12 is drawn and
        // clipped.
        int rowY = ty + 4 - guideScroll;
        for (WolfRole role : GUIDE_ROLES) {
            if (rowY > ty + innerH - 4) break;
            if (rowY < ty - 36) {
                rowY += 34;
                continue;
            }
            g.drawString(font, String.valueOf(role.greekSymbol()), tx + 6, rowY, role.getColor().getColor() | 0xFF000000, false);
            g.drawString(font, Component.translatable(role.translationId()).withStyle(role.getColor()), tx + 22, rowY, 0xFF2A2018, false);
            g.drawString(font, Component.translatable(role.descriptionTranslationId()), tx + 22, rowY + 10, 0xFF6A6358, false);
            g.drawString(font, Component.translatable(role.interactionTranslationId()), tx + 22, rowY + 20, 0xFF5A4A38, false);
            rowY += 34;
        }
        g.disableScissor();
    }

    private void renderRolesTab(GuiGraphics g, int tx, int ty, int contentH, int mouseX, int mouseY) {
        ZenratraGuiDraw.label(font, g, Component.translatable("gui.wolvcraft.den.roster_hint"), tx, ty);
        ty += 12;

        int innerH = contentH - 16;
        int innerW = PANEL_W - 40;
        ZenratraGuiDraw.innerPanel(g, tx, ty, innerW, innerH);

        // Rows step 22 px from ty + 4 minus rolesScroll; mouseClicked rebuilds the same formula.
        int rowY = ty + 4 - rolesScroll;
        int maxY = ty + innerH - 2;
        g.enableScissor(tx, ty, tx + innerW, ty + innerH);

        var wheel = WolfRole.ASSIGNABLE_WHEEL;
        int btnW = 18;
        int btnH = 14;
        // The wheel buttons are right-aligned: each is 18 px wide with a 2 px gap, ending 6 px
        // inside the panel edge.
        int roleStartX = tx + innerW - (wheel.length * (btnW + 2)) - 6;

        // When the roster is empty only this message shows, since the loop below then draws
        // nothing.
        if (data.roster().isEmpty()) {
            g.drawString(font, Component.translatable("gui.wolvcraft.den.roster_empty"), tx + 8, ty + 8, 0xFF6A6358, false);
        }

        for (DenWolfRosterEntry entry : data.roster()) {
            if (rowY > maxY) break;
            // Rows more than 24 px above the panel top are not drawn but still advance rowY, so
            // later rows keep their scrolled positions.
            if (rowY < ty - 24) {
                rowY += 22;
                continue;
            }

            WolfRole current = WolfRole.parse(entry.roleId());
            g.drawString(font, String.valueOf(current.greekSymbol()), tx + 6, rowY + 2, current.getColor().getColor() | 0xFF000000, false);
            // Names longer than 14 characters are cut so they end before the morale column at tx +
            // 120.
            String name = entry.name().length() > 14 ? entry.name().substring(0, 14) : entry.name();
            g.drawString(font, name, tx + 20, rowY + 2, 0xFF2A2018, false);
            g.drawString(font, entry.morale() + "%", tx + 120, rowY + 2, 0xFF5A4A38, false);

            for (int i = 0; i < wheel.length; i++) {
                WolfRole r = wheel[i];
                int bx = roleStartX + i * (btnW + 2);
                int by = rowY;
                boolean hover = mouseX >= bx && mouseX < bx + btnW && mouseY >= by && mouseY < by + btnH;
                // The wolf's current role gets the darkest fill, a hovered button a lighter one,
                // the rest the base colour; the index i is the wheelIndex sent on click.
                boolean selected = r == current;
                int fill = selected ? 0xFFD8C090 : (hover ? 0xFFE8D8B8 : 0xFFF0E8D8);
                g.fill(bx, by, bx + btnW, by + btnH, fill | 0xFF000000);
                g.drawString(font, String.valueOf(r.greekSymbol()), bx + 5, by + 3, r.getColor().getColor() | 0xFF000000, false);
            }
            rowY += 22;
        }
        g.disableScissor();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Recomputed so hit tests match the current window size even if no frame has rendered
        // since a resize.
        panelX = (width - PANEL_W) / 2;
        panelY = (height - PANEL_H) / 2;

        int tabY = panelY + 8;
        int tabH = 20;
        int tabX = panelX + PANEL_W - (TAB_COUNT * TAB_W) - 16 - 20;
        // Only the left button is handled here; other buttons go straight to the base class.
        if (button == 0) {
            // Tab hit boxes repeat render's tab geometry; a click on a tab switches tabs and
            // consumes the click.
            for (int i = 0; i < TAB_COUNT; i++) {
                int tabLeft = tabX + i * (TAB_W + 4);
                if (mouseX >= tabLeft && mouseX < tabLeft + TAB_W
                        && mouseY >= tabY && mouseY < tabY + tabH) {
                    activeTab = i;
                    return true;
                }
            }

            // Same footer geometry as renderFooterButtons: rows at panelY + 264 and, for the morph
            // toggle, panelY + 284.
            int btnY = panelY + PANEL_H - 44;
            int bw = 72;
            int gap = 6;
            int bx = panelX + 12;
            if (mouseY >= btnY && mouseY < btnY + 16) {
                if (mouseX >= bx && mouseX < bx + bw) {
                    send(DenGuiActionPayload.ACTION_REPORT);
                    return true;
                }
                if (mouseX >= bx + bw + gap && mouseX < bx + bw + gap + bw) {
                    send(DenGuiActionPayload.ACTION_CHRONICLE);
                    return true;
                }
                if (mouseX >= bx + (bw + gap) * 2 && mouseX < bx + (bw + gap) * 2 + bw) {
                    send(DenGuiActionPayload.ACTION_REFRESH);
                    return true;
                }
            }
            int morphY = btnY + 20;
            if (mouseX >= bx && mouseX < bx + PANEL_W - 24 && mouseY >= morphY && mouseY < morphY + 16) {
                send(DenGuiActionPayload.ACTION_TOGGLE_MORPH);
                return true;
            }

            // moralePlayButtonY comes from the last Overview frame, so the button is clickable
            // only while it was drawn.
            if (activeTab == TAB_OVERVIEW && moralePlayButtonY >= 0) {
                int tx = panelX + 14;
                if (mouseX >= tx && mouseX < tx + 200 && mouseY >= moralePlayButtonY && mouseY < moralePlayButtonY + 16) {
                    sendMoralePlay();
                    return true;
                }
            }

            // Rebuilds renderRolesTab's geometry: ty = panelY + 48 and inner height 204. Each row
            // steps 22 px and is offset by rolesScroll. Only clicks inside the inner panel, where
            // the rows are drawn, reach a row.
            if (activeTab == TAB_ROLES) {
                int contentY = panelY + 36;
                int innerH = PANEL_H - 88 - 16;
                int tx = panelX + 14;
                int ty = contentY + 12;
                int innerW = PANEL_W - 40;
                var wheel = WolfRole.ASSIGNABLE_WHEEL;
                int btnW = 18;
                int btnH = 14;
                int roleStartX = tx + innerW - (wheel.length * (btnW + 2)) - 6;
                int rowY = ty + 4 - rolesScroll;
                // Every entry is walked, so scrolled rows keep their slots: e.g. rolesScroll 22
                // puts the first entry at ty - 18, outside the panel, and the second entry at ty +
                // 4 is the first clickable row.
                for (DenWolfRosterEntry entry : data.roster()) {
                    for (int i = 0; i < wheel.length; i++) {
                        int roleBx = roleStartX + i * (btnW + 2);
                        int by = rowY;
                        if (mouseX >= roleBx && mouseX < roleBx + btnW && mouseY >= by && mouseY < by + btnH
                                && mouseY >= ty && mouseY < ty + innerH) {
                            sendAssignRole(entry.entityId(), i);
                            return true;
                        }
                    }
                    rowY += 22;
                }
            }

            // The map widget is offered the click before the side buttons; if it consumes it, no
            // Map tab button fires.
            if (activeTab == TAB_MAP || activeTab == TAB_SCOUTS) {
                // The Scouts-tab origin panelY + 48 is written inline and must match
                // renderScoutsTab.
                int mapX = activeTab == TAB_MAP ? mapTabMapX() : panelX + 14;
                int mapY = activeTab == TAB_MAP ? mapTabMapY() : panelY + 48;
                if (mapWidget.mouseClicked(mouseX, mouseY, button, mapX, mapY)) {
                    return true;
                }
            }

            if (activeTab == TAB_MAP) {
                int scoutBtnX = panelX + 14 + 158;
                int scoutBtnY = mapTabMapY();
                int scoutBtnW = 196;
                if (mouseX >= scoutBtnX && mouseX < scoutBtnX + scoutBtnW
                        && mouseY >= scoutBtnY && mouseY < scoutBtnY + 16) {
                    // With a selection the button scouts the selected cells; without one it sends
                    // the general send-scouts action, matching the label chosen in renderMapTab.
                    if (mapWidget.hasSelection()) {
                        sendScoutToSelection();
                    } else {
                        send(DenGuiActionPayload.ACTION_SEND_SCOUTS);
                    }
                    return true;
                }
                int allY = scoutBtnY + 18;
                if (mouseX >= scoutBtnX && mouseX < scoutBtnX + scoutBtnW
                        && mouseY >= allY && mouseY < allY + 16) {
                    sendScoutAll();
                    return true;
                }
                // This hit test exists only while a biome is selected, as with the drawn button.
                if (mapWidget.selectedBiome() != null) {
                    int biomeY = allY + 18;
                    if (mouseX >= scoutBtnX && mouseX < scoutBtnX + scoutBtnW
                            && mouseY >= biomeY && mouseY < biomeY + 16) {
                        sendScoutBiome();
                        return true;
                    }
                }
            }
        }
        // Clicks not handled above, and all non-left clicks, fall through to the base screen.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // The release is forwarded on every tab and its result ignored, so the widget sees it
        // whatever tab is active.
        mapWidget.mouseReleased(mouseX, mouseY, button);
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Drags reach the widget only while one of the tabs showing it is active.
        if (activeTab == TAB_MAP || activeTab == TAB_SCOUTS) {
            if (mapWidget.mouseDragged(mouseX, mouseY, button)) {
                return true;
            }
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (activeTab == TAB_MAP || activeTab == TAB_SCOUTS) {
            int mapX = activeTab == TAB_MAP ? mapTabMapX() : panelX + 14;
            int mapY = activeTab == TAB_MAP ? mapTabMapY() : panelY + 48;
            // The widget gets first claim on the wheel; on the Scouts tab the queue list scrolls
            // only when the widget declines.
            if (mapWidget.mouseScrolled(mouseX, mouseY, scrollY, mapX, mapY)) {
                return true;
            }
        }
        // The Scouts, Roles and Guide tabs scroll wherever the pointer is and always consume the
        // event.
        if (activeTab == TAB_SCOUTS) {
            int maxScroll = Math.max(0, ScoutQueuePanelRenderer.contentHeight(mapWidget.scoutQueues()) - 140);
            // Math.clamp keeps the offset in [0, maxScroll]; scrollY is cast to int before the
            // multiply, so one notch of 1.0 moves 10 px, and scrolling up lowers the offset.
            scoutsScroll = Math.clamp(scoutsScroll - (int) scrollY * 10, 0, maxScroll);
            return true;
        }
        if (activeTab == TAB_ROLES) {
            // The limit is total row height minus 188 px: e.g. 12 wolves give 12 x 22 - 188 = 76,
            // while 8 or fewer give 0.
            int maxScroll = Math.max(0, data.roster().size() * 22 - (PANEL_H - 88 - 32));
            rolesScroll = Math.clamp(rolesScroll - (int) scrollY * 10, 0, maxScroll);
            return true;
        }
        if (activeTab == TAB_GUIDE) {
            int maxScroll = Math.max(0, GUIDE_ROLES.length * 34 - (PANEL_H - 88 - 32));
            guideScroll = Math.clamp(guideScroll - (int) scrollY * 10, 0, maxScroll);
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    private static ThreatLevel threatFromOrdinal(int ord) {
        ThreatLevel[] v = ThreatLevel.values();
        // Any ordinal outside ThreatLevel.values(), such as -1 or values().length, maps to NONE.
        return ord >= 0 && ord < v.length ? v[ord] : ThreatLevel.NONE;
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running behind the screen in single-player.
        return false;
    }
}
