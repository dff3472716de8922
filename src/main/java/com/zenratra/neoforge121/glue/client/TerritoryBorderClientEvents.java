/*
 * Draws line outlines along the frontier of the territory's discovered chunks, from the level's
 * minimum to its maximum build height. It draws only while the player is within 220 blocks of the
 * territory center. At the after-translucent stage, the handler reads the client territory cache
 * and shifts the pose into camera-relative space. It then passes each frontier edge to one of two
 * box helpers and flushes the line buffer.
 */
package com.zenratra.neoforge121.glue.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.zenratra.common.client.ClientTerritoryCache;
import com.zenratra.common.client.TerritoryChunkFrontier;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

/** Translucent vertical edges along the discovered chunk frontier. */
@EventBusSubscriber(modid = "wolvcraft", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public final class TerritoryBorderClientEvents {

    private TerritoryBorderClientEvents() {
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // The event fires at several stages in each frame, and drawing only at this one keeps the
        // outlines from being submitted more than once per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }
        if (!ClientTerritoryCache.hasTerritory()) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        if (player == null || mc.level == null) {
            return;
        }
        BlockPos center = ClientTerritoryCache.centerPos();
        if (center == null) {
            return;
        }
        List<Long> chunks = ClientTerritoryCache.discoveredChunkKeys();
        if (chunks.isEmpty()) {
            return;
        }

        double distSq = player.position().distanceToSqr(center.getX(), center.getY(), center.getZ());
        // Squared distance is compared against 220 squared (48400), which avoids a square root.
        if (distSq > 220.0 * 220.0) {
            return;
        }

        int yMin = mc.level.getMinBuildHeight();
        int yMax = mc.level.getMaxBuildHeight();
        float red = 1f;
        float green = 1f;
        float blue = 1f;
        float alpha = 0.45f;

        Vec3 cam = event.getCamera().getPosition();
        PoseStack poseStack = event.getPoseStack();
        poseStack.pushPose();
        // Edge coordinates are world positions, so the pose is shifted by minus the camera
        // position. popPose below restores it for later renderers.
        poseStack.translate(-cam.x, -cam.y, -cam.z);

        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
        VertexConsumer consumer = buffers.getBuffer(RenderType.lines());
        TerritoryChunkFrontier.forEachEdge(chunks, 0.0, edge -> {
            // An edge whose two x ends match within 0.01 runs along z, so it is drawn as a flat
            // box at that x spanning z0..z1. Otherwise the edge runs along x at a fixed z.
            if (Math.abs(edge.x1() - edge.x0()) < 0.01) {
                drawVerticalLine(poseStack, consumer, edge.x0(), yMin, yMax, edge.z0(), edge.z1(), red, green, blue, alpha);
            } else {
                drawVerticalLineZ(poseStack, consumer, edge.z0(), yMin, yMax, edge.x0(), edge.x1(), red, green, blue, alpha);
            }
        });
        poseStack.popPose();
        // Flushes the lines buffer at this stage, so the batch is drawn here instead of waiting
        // for a later flush.
        buffers.endBatch(RenderType.lines());
    }

    private static void drawVerticalLine(PoseStack pose, VertexConsumer consumer,
                                         double x, int yMin, int yMax, double z0, double z1,
                                         float red, float green, float blue, float alpha) {
        // renderLineBox outlines the box between the two corners. With both x values equal, the
        // box collapses to a vertical rectangle.
        LevelRenderer.renderLineBox(pose, consumer,
            x, yMin, z0, x, yMax, z1,
            red, green, blue, alpha);
    }

    private static void drawVerticalLineZ(PoseStack pose, VertexConsumer consumer,
                                          double z, int yMin, int yMax, double x0, double x1,
                                          float red, float green, float blue, float alpha) {
        LevelRenderer.renderLineBox(pose, consumer,
            x0, yMin, z, x1, yMax, z,
            red, green, blue, alpha);
    }
}
