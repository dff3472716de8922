package com.zenratra.neoforge121.glue.client.gui;

import static com.zenratra.TestHost.drawn;
import static com.zenratra.TestHost.found;
import static com.zenratra.TestHost.xyz;
import static com.zenratra.TestHost.wolves;
import static com.zenratra.TestHost.HOST;
import static com.zenratra.TestHost.run;
import static com.zenratra.TestHost.seen;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenratra.TestHost;
import com.zenratra.common.block.entity.DenBlockEntity;
import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.entity.WolfRole;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/**
 * Jobs 4 and 45-47, 49: the den screen opened by a right-click, its tabs, buttons and map, driven
 * by clicks in GUI units (window 427x240; the 308-unit panel starts at y = -34, tabs at y = -16).
 */
class DenScreenJobsTest {

    static Screen openDen(DenBlockEntity den) {
        run("close", "use " + xyz(den.getBlockPos()));
        return assertInstanceOf(DenManagementScreen.class, HOST.mc.screen);
    }

    /** Left click on the centre of map cell (dx, dz) at zoom 1: the map is 148 units from (37, 13), 13 cells wide. */
    static String cell(int dx, int dz) {
        return (int) (37 + (dx + 6.5) * 148 / 13) + " " + (int) (13 + (dz + 6.5) * 148 / 13);
    }

    @Test
    void rightClickOpensTheScreenWithItsFiveTabs() {
        ServerPlayer p = TestHost.player();
        DenBlockEntity den = found(p);
        openDen(den);
        // The panel's left edge (x = 23) keeps its colour: the dimming lies under the panel, not over it.
        assertEquals(0xFF9A8268, TestHost.pixel(23, 100));
        String overview = drawn();
        // The 308-unit panel is taller than the window: its title rows (y < 0) are cut off.
        assertTrue(overview.contains("Territory\nradius " + den.getTerritoryRadius() + " blocks"), overview);
        assertTrue(overview.contains("Members\n3/8 (3 loaded)"), overview);
        assertTrue(overview.contains("Meat in stock\n50"), overview);

        run("click 182 -16");
        assertTrue(drawn().contains("Click a grey chunk to select it."));
        run("click 240 -16");
        assertTrue(drawn().contains("Each scout's route, chunk by chunk."));
        run("click 298 -16");
        String roster = drawn();
        for (PackWolfEntity w : wolves(den)) assertTrue(roster.contains(w.getWolfName()), roster);
        run("click 356 -16");
        String guide = drawn();
        assertTrue(guide.contains("pack leader"), guide);
        run("close");
    }

    @Test
    void footerAndRosterButtonsReachTheServerAndComeBack() {
        ServerPlayer p = TestHost.player();
        DenBlockEntity den = found(p);
        Screen first = openDen(den);

        run("click 71 238", "tick 1");
        assertInstanceOf(DenReportScreen.class, HOST.mc.screen);
        assertEquals(0xFF9A8268, TestHost.pixel(43, 100), "the report panel's left edge, not dimmed");
        String report = drawn();
        assertTrue(report.contains("Pack report") && report.contains("Members: 3/8 (3 loaded)"), report);
        run("click 213 222");
        assertSame(first, HOST.mc.screen, "Back returns to the den screen");

        run("click 149 238", "tick 1");
        assertEquals(TestHost.packName(den), TestHost.plain(HOST.mc.screen.getTitle()));
        String chronicle = drawn();
        assertTrue(chronicle.contains(" founded"), chronicle);
        TestHost.assertDone(p, "territory_journal_read");
        run("key escape");
        Screen den2 = openDen(den);

        run("click 227 238", "tick 1");
        assertNotSame(den2, assertInstanceOf(DenManagementScreen.class, HOST.mc.screen), "refresh reopens it");

        // The morph toggle row (y 250-266) lies below the window's 240 units, but still takes clicks.
        run("click 200 255", "tick 1");
        assertTrue(TestHost.data(p).morphSyncActive());
        assertTrue(seen(p).contains("Morph sync on"));
        run("click 200 255", "tick 1");
        assertFalse(TestHost.data(p).morphSyncActive());

        PackWolfEntity row0 = wolves(den).getFirst();
        run("click 298 -16", "click 340 25", "tick 1");
        assertEquals(WolfRole.EPSILON, row0.getRole());
        assertTrue(seen(p).contains(row0.getWolfName() + " is now Epsilon"), seen(p));
        run("close");
    }

    @Test
    void moralePlayButtonShowsWhenMoraleIsLow() {
        ServerPlayer p = TestHost.player();
        DenBlockEntity den = found(p);
        openDen(den);
        assertFalse(drawn().contains("Start a play session"));
        // The den averages its wolves' morale every 2400 ticks.
        run("close", "tick 2380");
        wolves(den).forEach(w -> w.setMorale(10));
        run("tick 20");
        openDen(den);
        assertTrue(drawn().contains("Start a play session"));
        TestHost.clear(p);
        run("click 100 70", "tick 1");
        assertTrue(seen(p).contains("wolves start playing together."), seen(p));
        assertInstanceOf(DenManagementScreen.class, HOST.mc.screen);
        run("close");
    }

    @Test
    void mapSelectsCellsAndSendsScouts() {
        ServerPlayer p = TestHost.player();
        DenBlockEntity den = found(p);
        openDen(den);
        run("click 182 -16", "click " + cell(-5, -5), "click " + cell(-4, -5) + " ctrl", "click " + cell(-5, -4) + " ctrl");
        String map = drawn();
        assertTrue(map.contains("Scout the 3 selected chunks"), map);
        run("click " + cell(-4, -5) + " ctrl");
        assertTrue(drawn().contains("Scout the 2 selected chunks"), "Ctrl+click again deselects");
        run("click " + cell(-4, -5) + " ctrl", "click 290 20", "tick 1");
        assertTrue(seen(p).matches("(?s).* adds 3 chunks to its route\\..*"), seen(p));

        run("click 182 -16", "click " + cell(5, 5));
        assertTrue(drawn().contains("Scout this chunk"));
        run("click 290 20", "tick 1");
        assertTrue(seen(p).matches("(?s).* sets out to scout 1 chunks .*"), seen(p));

        run("click 182 -16", "click 290 20", "tick 1");
        assertTrue(seen(p).contains("1 scouts set out on patrol."), seen(p));
        run("click 182 -16", "click 290 38", "tick 1");
        assertTrue(seen(p).matches("(?s).*\\d+ chunks queued for scouting\\..*"), seen(p));
        // Scrolled by 50 units, the first scout's list shows its chunk rows 3 to 16.
        run("click 240 -16", "scroll 280 80 -5");
        String scouts = drawn();
        assertTrue(scouts.contains("\n4. chunk") && scouts.contains("\n15. chunk"), scouts);

        // A Ctrl-click selects the den's discovered cell; the biome button shows below "scout all".
        run("click 182 -16", "click " + cell(0, 0) + " ctrl", "click 290 57", "tick 1");
        assertTrue(seen(p).matches("(?s).*Plains: \\d+ chunks queued for scouting\\..*"), seen(p));
        run("close");
    }

    @Test
    void mapDraggedAwayAndBackAtHalfUnitsEndsWhereItBegan() {
        DenBlockEntity den = found(TestHost.player());
        openDen(den);
        // A scaled window gives the pointer half units; the drags start on the den's own cell.
        run("click 182 -16", "click 111.5 87");
        for (int i = 0; i < 6; i++) run("drag 121.5 87", "drag 111.5 87");
        run("click " + cell(-5, -5), "click 290 20", "tick 1", "click 240 -16");
        String scouts = drawn();
        assertTrue(scouts.contains(". chunk -5, -5"), scouts);
        run("close");
    }
}
