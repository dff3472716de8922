/*
 * Draws the den's chunk grid into a fixed square, where panning shifts the grid's origin and
 * zooming scales the cell size. Render, click and scroll all derive the same cell size and origin
 * from zoom, pan and the map's top-left corner. The owning screen must therefore pass the same map
 * position to the mouse handlers that it passes to render. Left clicks either select cells or
 * start a drag; drags move the pan and the left release ends the drag. The selection is kept as
 * packed coordinate keys that callers read back as two parallel offset arrays.
 */
package com.zenratra.neoforge121.glue.client.gui;

import com.zenratra.common.network.DenMapWolfMarker;
import com.zenratra.common.network.DenScoutQueueEntry;
import com.zenratra.common.territory.TerritoryBiomeType;

import java.util.LinkedHashSet;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * A pannable, zoomable 13 by 13 chunk map centred on the den. It lets the player select
 * undiscovered chunks, and discovered ones with Ctrl. A cell byte of 0 means undiscovered, and
 * n > 0 means the biome with ordinal n - 1.
 */
public final class TerritoryMapWidget {
    /**
     * Side of the square map in pixels. At zoom 1 each of the 13 cells is 148 / 13, about 11.38
     * pixels.
     */
    private static final int MAP_PX = 148;
    /** Chunks from the den to the map edge; the grid is (2 * radius + 1) cells wide. */
    private static final int MAP_CHUNK_RADIUS = 6;

    private final int centerChunkX;
    private final int centerChunkZ;
    /**
     * Row-major grid bytes, indexed by gridIndex. Render skips indices past the array's end, so a
     * shorter array leaves those cells undrawn.
     */
    private final byte[] cells;
    private final List<DenMapWolfMarker> wolfMarkers;
    private final List<DenScoutQueueEntry> scoutQueues;
    private final int gridSize;

    /**
     * Pan offsets in screen pixels, added straight to the grid origin and not bounded.
     */
    private float panX;
    private float panZ;
    /**
     * Multiplies the cell size; mouseScrolled keeps it between 0.75 and 1.8.
     */
    private float zoom = 1.0f;
    /**
     * Set by a left click that does not select a cell and cleared on left release. lastMouseX and
     * lastMouseY hold the previous pointer position for the drag delta.
     */
    private boolean dragging;
    private double lastMouseX;
    private double lastMouseY;

    /**
     * Insertion order makes selectedDxArray and selectedDzArray line up index by index, in the
     * order the cells were picked. A set holds each cell once.
     */
    private final LinkedHashSet<Long> selectedCells = new LinkedHashSet<>();

    public TerritoryMapWidget(
            int centerChunkX,
            int centerChunkZ,
            byte[] cells,
            List<DenMapWolfMarker> wolfMarkers,
            List<DenScoutQueueEntry> scoutQueues) {
        this.centerChunkX = centerChunkX;
        this.centerChunkZ = centerChunkZ;
        this.cells = cells;
        // Null lists become empty lists, so the render and tooltip loops need no null checks.
        this.wolfMarkers = wolfMarkers != null ? wolfMarkers : List.of();
        this.scoutQueues = scoutQueues != null ? scoutQueues : List.of();
        this.gridSize = MAP_CHUNK_RADIUS * 2 + 1;
    }

    /** Selected tiles (0 = empty, 1 = one tile, 2+ = region). */
    public int selectionCount() {
        return selectedCells.size();
    }

    public boolean hasSelection() {
        return !selectedCells.isEmpty();
    }

    /**
     * Pairs with selectedDzArray; both walk the same set, so entry i of each names one cell as
     * long as the selection is unchanged between the calls.
     */
    public int[] selectedDxArray() {
        int[] out = new int[selectedCells.size()];
        int i = 0;
        for (long key : selectedCells) {
            out[i++] = cellDx(key);
        }
        return out;
    }

    public int[] selectedDzArray() {
        int[] out = new int[selectedCells.size()];
        int i = 0;
        for (long key : selectedCells) {
            out[i++] = cellDz(key);
        }
        return out;
    }

    public void clearSelection() {
        selectedCells.clear();
    }

    /** Clears selection for cells that are already discovered. */
    public void clearSelectionIfDiscovered() {
        // Keys outside the grid are kept, because they cannot be looked up in cells.
        selectedCells.removeIf(key -> {
            int dx = cellDx(key);
            int dz = cellDz(key);
            return isInGrid(dx, dz) && cells[gridIndex(dx, dz)] > 0;
        });
    }

    @Nullable
    public TerritoryBiomeType selectedBiome() {
        // Null unless exactly one cell is selected and that cell is discovered (a Ctrl-click
        // selects one).
        if (selectedCells.size() != 1) {
            return null;
        }
        long key = selectedCells.iterator().next();
        int dx = cellDx(key);
        int dz = cellDz(key);
        // mouseClicked adds only in-grid keys, so the index here falls inside the 169-cell grid.
        byte cell = cells[gridIndex(dx, dz)];
        return cell > 0 ? biomeFromCell(cell) : null;
    }

    public void render(GuiGraphics g, Font font, int x, int y, int mouseX, int mouseY) {
        render(g, font, x, y, mouseX, mouseY, false, false);
    }

    public void render(GuiGraphics g, Font font, int x, int y, int mouseX, int mouseY,
            boolean showQueueHighlights, boolean showWolfLabels) {
        g.fill(x - 1, y - 1, x + MAP_PX + 1, y + MAP_PX + 1, 0xFF3D3228);
        g.fill(x, y, x + MAP_PX, y + MAP_PX, 0xFF2A241C);

        // The cell size at zoom 1 is about 11.38 pixels, at 1.8 about 20.5 and at 0.75 about 8.54.
        // The origin centres the whole grid in the map and then adds the pan, so at zoom 1 with no
        // pan originX equals x.
        float cell = (MAP_PX / (float) gridSize) * zoom;
        float originX = x + MAP_PX / 2f - (gridSize * cell) / 2f + panX;
        float originY = y + MAP_PX / 2f - (gridSize * cell) / 2f + panZ;

        // The scissor clips cells that are only partly inside the map; cells wholly outside are
        // skipped below.
        g.enableScissor(x, y, x + MAP_PX, y + MAP_PX);
        for (int gz = 0; gz < gridSize; gz++) {
            for (int gx = 0; gx < gridSize; gx++) {
                int idx = gz * gridSize + gx;
                if (idx < 0 || idx >= cells.length) {
                    continue;
                }
                float px = originX + gx * cell;
                float py = originY + gz * cell;
                float px2 = originX + (gx + 1) * cell;
                float py2 = originY + (gz + 1) * cell;
                if (px2 < x || px > x + MAP_PX || py2 < y || py > y + MAP_PX) {
                    continue;
                }

                byte cellVal = cells[idx];
                int color;
                if (cellVal == 0) {
                    color = 0xFF4A4540;
                } else {
                    TerritoryBiomeType biome = biomeFromCell(cellVal);
                    color = ZenratraGuiDraw.biomeColor(biome) | 0xFF000000;
                }
                // Flooring the start and ceiling the end makes neighbouring cells overlap by up to
                // a pixel, leaving no gaps at fractional sizes.
                g.fill((int) px, (int) py, (int) Math.ceil(px2), (int) Math.ceil(py2), color);

                int relDx = gx - MAP_CHUNK_RADIUS;
                int relDz = gz - MAP_CHUNK_RADIUS;
                // Outlines each discovered cell that touches an undiscovered one, tracing the edge
                // of explored land. Neighbours beyond the grid do not count.
                if (cellVal > 0 && hasFogNeighbor(relDx, relDz)) {
                    drawBorder(g, (int) px, (int) py, (int) Math.ceil(px2), (int) Math.ceil(py2), 0xFF8A7A60);
                }
            }
        }

        // Drawing order sets what lies on top: cells, then queue outlines, then white selection
        // outlines, then the den marker, then wolf dots and labels.
        if (showQueueHighlights) {
            renderQueueHighlights(g, font, x, y, originX, originY, cell);
        }
        renderSelectionHighlights(g, originX, originY, cell);

        int denGx = MAP_CHUNK_RADIUS;
        int denGz = MAP_CHUNK_RADIUS;
        // The den is the centre cell (6, 6), marked with a 4-pixel square centred in it.
        int denX = (int) (originX + denGx * cell + cell / 2f) - 2;
        int denY = (int) (originY + denGz * cell + cell / 2f) - 2;
        g.fill(denX, denY, denX + 4, denY + 4, 0xFFE8C878);
        g.fill(denX + 1, denY + 1, denX + 3, denY + 3, 0xFF1A1408);

        int wolfIdx = 0;
        for (DenMapWolfMarker marker : wolfMarkers) {
            // Marker offsets are not checked against the grid, so any marker drawn outside the map
            // is cut off by the scissor.
            int gx = marker.relDx() + MAP_CHUNK_RADIUS;
            int gz = marker.relDz() + MAP_CHUNK_RADIUS;
            int wx = (int) (originX + gx * cell + cell / 2f) - 2;
            int wy = (int) (originY + gz * cell + cell / 2f) - 2;
            int dotColor = 0xFF6BA3D6;
            g.fill(wx, wy, wx + 4, wy + 4, dotColor);
            if (showWolfLabels && cell >= 6) {
                String label = marker.name().isEmpty() ? "" : marker.name();
                if (label.length() > 8) {
                    label = label.substring(0, 8);
                }
                if (!label.isEmpty()) {
                    int tw = font.width(label);
                    // Labels are staggered to reduce overlap: wolfIdx % 3 lifts a label by 0, 8 or
                    // 16 pixels, and odd indices shift it right by 6. For example, wolfIdx 4 is
                    // raised 8 pixels and not shifted.
                    int labelY = wy - 9 - (wolfIdx % 3) * 8;
                    int labelX = wx + 2 - tw / 2 + (wolfIdx % 2 == 0 ? 0 : 6);
                    g.drawString(font, label, labelX, labelY, 0xFFE8E0D0, false);
                }
            }
            wolfIdx++;
        }

        g.disableScissor();

        // Runs after the scissor is released because the tooltip text sits 4 pixels below the map.
        renderMapTooltip(g, font, x, y, mouseX, mouseY, originX, originY, cell);
    }

    public List<DenScoutQueueEntry> scoutQueues() {
        return scoutQueues;
    }

    private void renderQueueHighlights(GuiGraphics g, Font font, int mapX, int mapY, float originX, float originY, float cell) {
        for (DenScoutQueueEntry q : scoutQueues) {
            // order counts only the cells this loop actually outlines, restarting at 1 for each
            // wolf's queue. If the first queued chunk is off the grid, the second one is labelled
            // 1.
            int order = 1;
            for (int i = 0; i < q.queueRelDx().length; i++) {
                int dx = q.queueRelDx()[i];
                int dz = q.queueRelDz()[i];
                if (!isInGrid(dx, dz)) {
                    continue;
                }
                boolean active = dx == q.activeRelDx() && dz == q.activeRelDz();
                int gx = dx + MAP_CHUNK_RADIUS;
                int gz = dz + MAP_CHUNK_RADIUS;
                float px = originX + gx * cell;
                float py = originY + gz * cell;
                float px2 = originX + (gx + 1) * cell;
                float py2 = originY + (gz + 1) * cell;
                if (px2 < mapX || px > mapX + MAP_PX || py2 < mapY || py > mapY + MAP_PX) {
                    continue;
                }
                int border = active ? 0xFFE8C878 : 0xFF6BA3D6;
                drawBorder(g, (int) px, (int) py, (int) Math.ceil(px2), (int) Math.ceil(py2), border);
                // The active chunk shows a dot, and the others show their visible order.
                if (cell >= 5) {
                    String num = active ? "●" : String.valueOf(order);
                    g.drawString(font, num, (int) (px + 2f), (int) (py + 1f), border, false);
                }
                order++;
            }
        }
    }

    private void renderSelectionHighlights(GuiGraphics g, float originX, float originY, float cell) {
        for (long key : selectedCells) {
            int dx = cellDx(key);
            int dz = cellDz(key);
            if (!isInGrid(dx, dz)) {
                continue;
            }
            int gx = dx + MAP_CHUNK_RADIUS;
            int gz = dz + MAP_CHUNK_RADIUS;
            float px = originX + gx * cell;
            float py = originY + gz * cell;
            float px2 = originX + (gx + 1) * cell;
            float py2 = originY + (gz + 1) * cell;
            // Selection outlines are not culled; the scissor clips any that fall outside the map.
            drawBorder(g, (int) px, (int) py, (int) Math.ceil(px2), (int) Math.ceil(py2), 0xFFFFFFFF);
        }
    }

    private void renderMapTooltip(
            GuiGraphics g,
            Font font,
            int x,
            int y,
            int mouseX,
            int mouseY,
            float originX,
            float originY,
            float cell) {
        // A wolf marker on the hovered cell wins over the biome line, and only the first matching
        // marker is named.
        if (mouseX < x || mouseX >= x + MAP_PX || mouseY < y || mouseY >= y + MAP_PX) {
            return;
        }
        // Both offsets come from the hovered pixel with floor. A point left of or above the origin
        // yields a grid index below 0, which then falls outside the grid.
        int relDx = cellToRelDx(mouseX, mouseY, originX, originY, cell);
        int relDz = cellToRelDz(mouseX, mouseY, originX, originY, cell);
        for (DenMapWolfMarker marker : wolfMarkers) {
            if (marker.relDx() == relDx && marker.relDz() == relDz) {
                g.drawString(font, Component.literal(marker.name()), x, y + MAP_PX + 4, 0xFF6BA3D6, false);
                return;
            }
        }
        if (isInGrid(relDx, relDz)) {
            int idx = gridIndex(relDx, relDz);
            if (cells[idx] > 0) {
                TerritoryBiomeType biome = biomeFromCell(cells[idx]);
                g.drawString(font,
                        Component.translatable("gui.wolvcraft.den.map_biome",
                                Component.translatable(biome.translationKey()),
                                biome.difficultyStars()),
                        x, y + MAP_PX + 4, 0xFF2A2018, false);
            } else {
                g.drawString(font, Component.translatable("gui.wolvcraft.den.map_undiscovered"),
                        x, y + MAP_PX + 4, 0xFF6A6358, false);
            }
        }
    }

    /**
     * The cell size and origin are recomputed from the current zoom and pan, exactly as render
     * does, so the clicked cell matches the drawn one.
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button, int mapX, int mapY) {
        if (mouseX < mapX || mouseX >= mapX + MAP_PX || mouseY < mapY || mouseY >= mapY + MAP_PX) {
            return false;
        }
        float cell = (MAP_PX / (float) gridSize) * zoom;
        float originX = mapX + MAP_PX / 2f - (gridSize * cell) / 2f + panX;
        float originY = mapY + MAP_PX / 2f - (gridSize * cell) / 2f + panZ;
        int relDx = cellToRelDx(mouseX, mouseY, originX, originY, cell);
        int relDz = cellToRelDz(mouseX, mouseY, originX, originY, cell);

        if (button == 0) {
            // Left-clicking an off-grid cell, or a discovered one without Ctrl, starts a pan drag
            // instead of selecting. Without Ctrl it also clears the selection.
            if (!isInGrid(relDx, relDz) || cells[gridIndex(relDx, relDz)] != 0 && !Screen.hasControlDown()) {
                if (button == 0 && !Screen.hasControlDown()) {
                    selectedCells.clear();
                }
                dragging = true;
                lastMouseX = mouseX;
                lastMouseY = mouseY;
                return true;
            }
            long key = cellKey(relDx, relDz);
            if (Screen.hasControlDown()) {
                if (selectedCells.contains(key)) {
                    selectedCells.remove(key);
                } else {
                    selectedCells.add(key);
                }
            } else {
                selectedCells.clear();
                selectedCells.add(key);
            }
            return true;
        }
        // A right click deselects the cell and reports the click as handled even if the cell was
        // not selected.
        if (button == 1 && isInGrid(relDx, relDz)) {
            selectedCells.remove(cellKey(relDx, relDz));
            return true;
        }
        return false;
    }

    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (button == 0) {
            dragging = false;
        }
        // After a left release this is false. For other buttons it tells whether a drag is still
        // in progress.
        return dragging;
    }

    public boolean mouseDragged(double mouseX, double mouseY, int button) {
        if (!dragging || button != 0) {
            return false;
        }
        // The pan follows the pointer one pixel for one pixel.
        panX += (float) (mouseX - lastMouseX);
        panZ += (float) (mouseY - lastMouseY);
        lastMouseX = mouseX;
        lastMouseY = mouseY;
        return true;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double scroll, int mapX, int mapY) {
        if (mouseX < mapX || mouseX >= mapX + MAP_PX || mouseY < mapY || mouseY >= mapY + MAP_PX) {
            return false;
        }
        // Each scroll unit changes zoom by 0.1. For example, 1.0 scrolled by +3 gives 1.3, and
        // 1.75 scrolled by +1 is clamped to 1.8. The grid scales about the map centre shifted by
        // the pan, not about the pointer.
        zoom = Math.clamp(zoom + (float) scroll * 0.1f, 0.75f, 1.8f);
        return true;
    }

    private static int cellDx(long key) {
        // The arithmetic shift keeps the sign of dx, so a key built from (-2, 3) returns -2.
        return (int) (key >> 32);
    }

    private static int cellDz(long key) {
        return (int) key;
    }

    private static long cellKey(int dx, int dz) {
        // Masking dz keeps a negative dz from sign-extending over the high half. Unmasked, dz = -1
        // would set all 64 bits and erase dx.
        return ((long) dx << 32) | (dz & 0xFFFF_FFFFL);
    }

    private static void drawBorder(GuiGraphics g, int x1, int y1, int x2, int y2, int color) {
        // The four 1-pixel strips lie inside the rectangle, so an outline never spills into the
        // next cell.
        g.fill(x1, y1, x2, y1 + 1, color);
        g.fill(x1, y2 - 1, x2, y2, color);
        g.fill(x1, y1, x1 + 1, y2, color);
        g.fill(x2 - 1, y1, x2, y2, color);
    }

    private int cellToRelDx(double mx, double my, float originX, float originY, float cell) {
        int gx = (int) Math.floor((mx - originX) / cell);
        return gx - MAP_CHUNK_RADIUS;
    }

    private int cellToRelDz(double mx, double my, float originX, float originY, float cell) {
        int gz = (int) Math.floor((my - originY) / cell);
        return gz - MAP_CHUNK_RADIUS;
    }

    private boolean isInGrid(int relDx, int relDz) {
        return relDx >= -MAP_CHUNK_RADIUS
                && relDx <= MAP_CHUNK_RADIUS
                && relDz >= -MAP_CHUNK_RADIUS
                && relDz <= MAP_CHUNK_RADIUS;
    }

    /**
     * Row-major order: (-6, -6) maps to 0, the den (0, 0) to 6 × 13 + 6 = 84, and (6, 6) to 168.
     */
    private int gridIndex(int relDx, int relDz) {
        return (relDz + MAP_CHUNK_RADIUS) * gridSize
                + (relDx + MAP_CHUNK_RADIUS);
    }

    private boolean hasFogNeighbor(int relDx, int relDz) {
        // Only the four edge-sharing neighbours count; diagonals are ignored.
        int[][] dirs = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
        for (int[] d : dirs) {
            int ndx = relDx + d[0];
            int ndz = relDz + d[1];
            if (isInGrid(ndx, ndz) && cells[gridIndex(ndx, ndz)] == 0) {
                return true;
            }
        }
        return false;
    }

    private static TerritoryBiomeType biomeFromCell(byte cell) {
        // Byte n maps to ordinal n - 1, and an ordinal outside the enum's range falls back to
        // OTHER.
        int ord = cell - 1;
        TerritoryBiomeType[] v = TerritoryBiomeType.values();
        return ord >= 0 && ord < v.length ? v[ord] : TerritoryBiomeType.OTHER;
    }
}
