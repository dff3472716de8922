/*
 * Shows a timed territory overlay. startActiveOverlay opens a window of ACTIVE_DURATION game ticks
 * in TerritoryOverlayState. While that window is open, the tick handler spawns dust particles
 * along the discovered chunk frontier. The GUI handler prints the pack name, radius and threat
 * text centered at the top of the screen. Both handlers read the client territory cache and do
 * nothing without a territory.
 */
package com.zenratra.neoforge121.glue.client;

import com.zenratra.common.client.ClientTerritoryCache;
import com.zenratra.common.client.TerritoryChunkFrontier;
import com.zenratra.common.client.TerritoryOverlayState;
import com.zenratra.common.territory.ThreatLevel;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

import org.joml.Vector3f;

@EventBusSubscriber(modid = "wolvcraft", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public final class TerritoryOverlayRenderer {

    /**
     * Length of the overlay window in game ticks, which is ten seconds at the normal 20 ticks per
     * second.
     */
    private static final int ACTIVE_DURATION = 200;
    /**
     * Target gap in blocks between particles along an edge, before the stride widening below takes
     * effect.
     */
    private static final double PARTICLE_SPACING = 2.0;

    private TerritoryOverlayRenderer() {
    }

    public static void startActiveOverlay() {
        Minecraft mc = Minecraft.getInstance();
        // Without a loaded level there is no game time to start from, so the call does nothing.
        if (mc.level != null) {
            TerritoryOverlayState.activate(mc.level.getGameTime(), ACTIVE_DURATION);
        }
    }

    @SubscribeEvent
    public static void onClientTick(LevelTickEvent.Post event) {
        // The tick event fires for each level, and only the client level is used.
        if (!event.getLevel().isClientSide() || !ClientTerritoryCache.hasTerritory()) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) {
            return;
        }
        if (!TerritoryOverlayState.isActive(mc.level.getGameTime())) {
            return;
        }
        spawnFrontierParticles(mc);
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        if (!ClientTerritoryCache.hasTerritory()) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || !TerritoryOverlayState.isActive(mc.level.getGameTime())) {
            return;
        }
        String name = ClientTerritoryCache.displayPackName();
        if (name == null) {
            return;
        }
        int radius = ClientTerritoryCache.radius();
        ThreatLevel threat = ClientTerritoryCache.threatLevel();
        Component line = Component.translatable("gui.wolvcraft.territory.overlay",
            name, radius, Component.translatable(threat.translationKey()));
        GuiGraphics graphics = event.getGuiGraphics();
        int width = mc.getWindow().getGuiScaledWidth();
        int maxW = width - 24;
        int y = 6;
        // The text is wrapped to the screen width minus 24 pixels. Each wrapped row is centered
        // and placed 10 pixels below the previous one.
        for (FormattedCharSequence row : mc.font.split(line, maxW)) {
            graphics.drawString(mc.font, row, width / 2 - mc.font.width(row) / 2, y, 0xFFFFFF, true);
            y += 10;
        }
    }

    private static void spawnFrontierParticles(Minecraft mc) {
        BlockPos center = ClientTerritoryCache.centerPos();
        if (center == null) {
            return;
        }
        List<Long> chunks = ClientTerritoryCache.discoveredChunkKeys();
        if (chunks.isEmpty()) {
            return;
        }
        // All frontier particles sit at one height, 0.15 above the center's y.
        double cy = center.getY() + 0.15;
        Vector3f color = threatColor(ClientTerritoryCache.threatLevel());
        DustParticleOptions dust = new DustParticleOptions(color, 1.0f);
        Vec3 playerPos = mc.player.position();

        TerritoryChunkFrontier.forEachEdge(chunks, cy, edge -> {
            double dx = edge.x1() - edge.x0();
            double dz = edge.z1() - edge.z0();
            double len = Math.sqrt(dx * dx + dz * dz);
            if (len < 0.01) {
                return;
            }
            // Points are placed every PARTICLE_SPACING blocks, and the stride widens as steps
            // grow. A 16-block edge gives steps 8, stride 1 and nine points. A 64-block edge gives
            // steps 32, stride 4 and also nine points. A 1-block edge gives steps 1 and its two
            // endpoints.
            int steps = Math.max(1, (int) (len / PARTICLE_SPACING));
            for (int i = 0; i <= steps; i += Math.max(1, steps / 8)) {
                double t = (double) i / steps;
                double x = edge.x0() + dx * t;
                double z = edge.z0() + dz * t;
                // Points more than 64 blocks from the player are skipped, compared as squared
                // distance.
                if (playerPos.distanceToSqr(x, cy, z) > 64.0 * 64.0) {
                    continue;
                }
                mc.level.addParticle(dust, x, cy, z, 0, 0, 0);
            }
        });
    }

    /**
     * The switch has no default, so it must name every ThreatLevel constant, and adding a constant
     * requires a colour here.
     */
    private static Vector3f threatColor(ThreatLevel level) {
        return switch (level) {
            case NONE -> new Vector3f(1.0f, 0.84f, 0.0f);
            case LOW -> new Vector3f(1.0f, 1.0f, 0.0f);
            case MEDIUM -> new Vector3f(1.0f, 0.53f, 0.0f);
            case HIGH -> new Vector3f(1.0f, 0.2f, 0.0f);
        };
    }
}
