/*
 * Drives the mod's client side through TestHost steps (chat commands, "tick", "f3", "/tp") and
 * checks what ends up drawn: HUD text, the action-bar message, particles, line vertices, name tags
 * and the wolf model box. Most tests begin by getting a player from TestHost and founding a den,
 * then read the results back from the shared HOST. The config helper rewrites one key in the
 * common TOML file and makes every loaded mod read the file again, so the tests that flip a
 * setting put it back in a finally block and later tests see the defaults.
 */
package com.zenratra.neoforge121.glue.client;

import static com.zenratra.TestHost.HOST;
import static com.zenratra.TestHost.packName;
import static com.zenratra.TestHost.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenratra.TestHost;
import com.zenratra.common.block.entity.DenBlockEntity;
import com.zenratra.common.client.TerritoryOverlayState;
import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.entity.WolfRole;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.mojang.blaze3d.vertex.BufferBuilder;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Jobs 2 and 50-54: the config file, the alpha HUD, territory overlay and walls, unease, F3 lines and name tags, the wolf renderer. */
class ClientJobsTest {

    /** Sets one boolean in config/wolvcraft-common.toml and has the host load the file again. */
    static void config(String key, boolean value) throws IOException {
        Path file = TestHost.runDir().resolve("config/wolvcraft-common.toml");
        // The regex swaps the key's whole value word, e.g. "hud_enabled = true" becomes
        // "hud_enabled = false"; \w does not match '.', so this only suits booleans, and a key
        // that is absent leaves the file unchanged without any error.
        Files.writeString(file, Files.readString(file).replaceAll(key + " = \\w+", key + " = " + value));
        // loadConfigs gets the config directory, not the file itself.
        HOST.mods.forEach(m -> m.loadConfigs(file.getParent()));
    }

    @Test
    void alphaHudFollowsTheModeAndTheConfig() throws IOException {
        // Job 2: the config file is written on the first start; config(...) edits it as a user would.
        String toml = Files.readString(TestHost.runDir().resolve("config/wolvcraft-common.toml"));
        // These are the defaults the first start writes; the check runs before any config(...)
        // call in this test.
        for (String key : List.of("hud_enabled = true", "hud_scale = 1.0", "debug_mode = false", "debug_entities = false",
                "debug_territory = false")) {
            assertTrue(toml.contains(key), toml);
        }
        DenBlockEntity den = TestHost.found(TestHost.player());
        String human = TestHost.drawn();
        // In human mode the HUD shows the pack line, the role counts and a full morale bar at 100.
        assertTrue(human.contains(packName(den) + " — 3 wolves\nB:1 G:1 D:1\nMorale ██████████ 100"), human);

        run("/wolvcraft alpha wolf");
        String wolf = TestHost.drawn();
        assertTrue(wolf.contains("Alpha of the " + packName(den) + "\n3 wolves in the pack"), wolf);
        // The wolf-mode HUD replaces the "— 3 wolves" pack line rather than adding to it.
        assertTrue(wolf.contains("Howl ready") && !wolf.contains("— 3 wolves"), wolf);

        // The finally block restores hud_enabled even when the assertion fails, so the HUD stays
        // on for later tests.
        try {
            config("hud_enabled", false);
            String off = TestHost.drawn();
            assertFalse(off.contains("wolves in the pack") || off.contains("Howl ready"), off);
        } finally {
            config("hud_enabled", true);
        }
    }

    @Test
    void territoryShowDrawsTheOverlayParticlesAndNearbyBorderWalls() {
        ServerPlayer p = TestHost.player();
        DenBlockEntity den = TestHost.found(p);
        String line = packName(den) + " — radius ";
        // The overlay lasts 200 ticks after each territory update (founding, land found by scouts).
        for (int i = 0; i < 50 && TestHost.drawn().contains(line); i++) run("tick 50");
        // The loop above waits up to 50 × 50 = 2500 ticks for the overlay from founding to fade,
        // so the text checked below can only come from "territory show".
        assertFalse(TestHost.drawn().contains(line));
        // Clears the particles first, so the dust check sees only those spawned after the show
        // command.
        HOST.mc.level.getParticles().clear();
        run("/wolvcraft territory show", "tick 1");
        String shown = TestHost.drawn();
        assertTrue(shown.contains(line + den.getTerritoryRadius() + " blocks — threat: None"), shown);
        assertTrue(HOST.mc.level.getParticles().stream().anyMatch(s -> s.options() instanceof DustParticleOptions), "frontier dust");

        // Walls: line boxes on chunk edges, from the bottom to the top of the world.
        List<BufferBuilder.Vertex> walls = HOST.mc.renderBuffers().bufferSource().drawn(RenderType.lines());
        assertFalse(walls.isEmpty());
        // Wall vertices are stored relative to the camera; adding the camera position gives world
        // coordinates.
        Vec3 cam = HOST.mc.gameRenderer.getMainCamera().getPosition();
        for (BufferBuilder.Vertex v : walls) {
            // floorMod keeps negative coordinates on the grid too: x = -32 gives 0, x = -30 gives
            // 2.
            assertEquals(0, Math.floorMod(Math.round(v.x() + cam.x), 16));
            assertEquals(0, Math.floorMod(Math.round(v.z() + cam.z), 16));
            // -64 and 320 are the bottom and top of the world.
            assertTrue(Math.round(v.y() + cam.y) == -64 || Math.round(v.y() + cam.y) == 320);
        }
        // Moves the player 300 blocks along x, past the 220-block range within which walls are
        // drawn.
        run("/tp " + (p.getX() + 300) + " 64 " + p.getZ(), "tick 1");
        assertTrue(HOST.mc.renderBuffers().bufferSource().drawn(RenderType.lines()).isEmpty(), "no walls beyond 220 blocks");
    }

    @Test
    void territoryShowByAGuestLeavesTheHostsOverlayOff() {
        // As on a host's own game: the guest founds a pack, then the host joins; the client here is the host's.
        ServerPlayer guest = TestHost.player();
        TestHost.found(guest);
        TestHost.player();
        // Waits up to 400 ticks for the overlay started by the guest's founding to lapse, so a
        // false result below cannot be left over from it.
        assertTrue(TestHost.tickUntil(400, () -> !TerritoryOverlayState.isActive(HOST.mc.level.getGameTime())));
        // The command goes straight to the server's dispatcher as the guest at permission level 4,
        // not through the host's client.
        HOST.commands.performPrefixedCommand(CommandSourceStack.forPlayer(guest, 4), "/wolvcraft territory show");
        assertFalse(TerritoryOverlayState.isActive(HOST.mc.level.getGameTime()), "the host's overlay stays off");
    }

    @Test
    void uneaseShowsOnlyToAHumanInsideTheTerritory() throws ReflectiveOperationException {
        ServerPlayer p = TestHost.player();
        TestHost.found(p);
        String unease = "You feel watched. These are wolf lands.";
        // The throttle is a private static field, read by reflection; setLong(null, ...) works
        // because it is static.
        var throttle = TerritoryPresenceClientEvents.class.getDeclaredField("lastUneaseActionBarMs");
        throttle.setAccessible(true);
        // The message comes at most once per 20 s of wall-clock time: each step starts that clock over.
        throttle.setLong(null, 0L);
        run("tick 1");
        assertEquals(unease, TestHost.plain(HOST.mc.gui.getOverlayMessage()));

        run("/wolvcraft alpha wolf", "tick 61");
        // Zeroing the throttle again means only the wolf mode, not the 20 s limit, can keep the
        // message away.
        throttle.setLong(null, 0L);
        run("tick 1");
        assertNotEquals(unease, overlay(), "not in wolf mode");

        run("/wolvcraft alpha human", "/tp " + (p.getX() + 100) + " 64 " + p.getZ(), "tick 61");
        throttle.setLong(null, 0L);
        run("tick 1");
        assertNotEquals(unease, overlay(), "not outside the territory");
    }

    /**
     * Returns null when there is no overlay message, so the assertNotEquals checks also pass when
     * nothing is shown.
     */
    static String overlay() {
        Component c = HOST.mc.gui.getOverlayMessage();
        return c == null ? null : TestHost.plain(c);
    }

    @Test
    void f3LinesAndDebugNameTags() throws IOException {
        DenBlockEntity den = TestHost.found(TestHost.player());
        PackWolfEntity gamma = TestHost.wolf(den, WolfRole.GAMMA);
        // Starts with F3 closed, so the first "f3" step opens the debug screen and the lines are
        // copied while it is open.
        HOST.mc.f3 = false;
        List<String> f3;
        try {
            config("debug_mode", true);
            run("f3");
            f3 = List.copyOf(HOST.debugLines());
            run("f3");
        } finally {
            // debug_mode goes back to false even if a step above throws.
            config("debug_mode", false);
        }
        assertTrue(f3.contains("Wolvcraft Pack: " + packName(den) + " | Members: 3 | Avg Morale: 100 | ThreatLevel: NONE"), f3.toString());
        // "Orders: 0" and "Morph: off" are the values for a new pack whose alpha has given no
        // orders and not turned morph sync on.
        assertTrue(f3.contains("Wolvcraft Alpha: HUMAN | Orders: 0 | Morph: off"), f3.toString());

        // With debug_entities still off, the name tag is the wolf's plain name.
        run("tick 1");
        assertEquals(gamma.getWolfName(), TestHost.plain(HOST.nameTags.get(gamma)));
        try {
            config("debug_entities", true);
            run("tick 1");
            assertTrue(TestHost.plain(HOST.nameTags.get(gamma)).startsWith(gamma.getWolfName() + " [GAMMA] HP:"),
                    TestHost.plain(HOST.nameTags.get(gamma)));
        } finally {
            // Restores debug_entities so later name tags are plain again.
            config("debug_entities", false);
        }
    }

    @Test
    void packWolvesAreDrawnScaledByAge() {
        ServerPlayer p = TestHost.player();
        // Summons the wolf 3 blocks along z from the player, at y 64.
        run("/summon wolvcraft:pack_wolf " + p.blockPosition().getX() + " 64 " + (p.blockPosition().getZ() + 3));
        String wolf = "@e[type=wolvcraft:pack_wolf,sort=nearest,limit=1]";
        run("/wolvcraft debug age set " + wolf + " 10", "tick 1");
        // Age 10 counts as a pup: 0.85 × 0.5 × 0.9 = 0.3825 blocks tall.
        assertEquals(0.85 * 0.5 * 0.9, drawnWolfHeight(), 1e-3, "a pup: half size, then 0.9");
        run("/wolvcraft debug age set " + wolf + " 60", "tick 1");
        // Age 60 counts as an adult: 0.85 × 1.55 = 1.3175 blocks tall.
        assertEquals(0.85 * 1.55, drawnWolfHeight(), 1e-3, "an adult: 1.55");
    }

    /** Height of the wolf model box drawn in the last frame (the stand-in wolf model is 0.85 tall). */
    static double drawnWolfHeight() {
        // Takes the vertices drawn with the vanilla wolf texture in the last frame.
        List<BufferBuilder.Vertex> box = HOST.mc.renderBuffers().bufferSource()
                .drawn(RenderType.entityCutoutNoCull(ResourceLocation.withDefaultNamespace("textures/entity/wolf/wolf.png")));
        double min = box.stream().mapToDouble(BufferBuilder.Vertex::y).min().orElseThrow();
        // Height is max y minus min y; orElseThrow fails the test when no wolf was drawn at all.
        return box.stream().mapToDouble(BufferBuilder.Vertex::y).max().orElseThrow() - min;
    }
}
