// Stand-in for the host (Minecraft 1.21.1): an entity's model, here only its size as a box.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> {
    private final float width;
    private final float height;

    /** Host-side: a model that fills a box of width x height x width blocks at scale 1. */
    protected EntityModel(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /** Host-side: draws the model's box, standing on the origin, as lines through the pose. */
    public void renderToBuffer(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay, int color) {
        float half = width / 2f;
        float a = ((color >>> 24) & 0xFF) / 255f;
        LevelRenderer.renderLineBox(poseStack, consumer, -half, 0, -half, half, height, half,
            ((color >> 16) & 0xFF) / 255f, ((color >> 8) & 0xFF) / 255f, (color & 0xFF) / 255f, a);
    }
}
