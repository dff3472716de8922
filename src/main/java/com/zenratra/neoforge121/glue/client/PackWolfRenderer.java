/*
 * Renders pack wolves with the vanilla wolf model and the default wolf texture, and scales the
 * model by size class.
 */
package com.zenratra.neoforge121.glue.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.zenratra.common.entity.PackWolfEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.WolfRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Wolf;

public class PackWolfRenderer extends WolfRenderer {

    private static final ResourceLocation WOLF_TEXTURE =
        ResourceLocation.withDefaultNamespace("textures/entity/wolf/wolf.png");

    public PackWolfRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation getTextureLocation(Wolf entity) {
        // Every entity drawn by this renderer gets this same texture, whatever its variant or
        // state.
        return WOLF_TEXTURE;
    }

    @Override
    protected void scale(Wolf entity, PoseStack poseStack, float partialTick) {
        if (entity instanceof PackWolfEntity pack) {
            // Pups are drawn at 0.9 and adults at 1.55 on every axis. Any Wolf that is not a
            // PackWolfEntity keeps vanilla scaling.
            float s = pack.isPup() ? 0.9f : 1.55f;
            poseStack.scale(s, s, s);
        } else {
            super.scale(entity, poseStack, partialTick);
        }
    }
}
