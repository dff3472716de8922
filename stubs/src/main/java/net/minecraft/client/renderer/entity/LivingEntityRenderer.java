// Stand-in for the host (Minecraft 1.21.1): draws a living entity's model.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Quaternionf;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> {
    protected M model;

    /**
     * The shadow radius is ignored here; Minecraft keeps it as the size of the shadow drawn under
     * the entity.
     */
    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
    }

    /** Draws the model turned to the entity's facing and scaled. */
    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight) {
        poseStack.pushPose();
        // Turns by the given yaw only; Minecraft turns by the entity's interpolated body rotation,
        // flips and shifts the model and animates it.
        poseStack.mulPose(new Quaternionf().rotationY((float) Math.toRadians(-entityYaw)));
        float s = entity.getScale();
        poseStack.scale(s, s, s);
        scale(entity, poseStack, partialTick);
        model.renderToBuffer(poseStack, bufferSource.getBuffer(RenderType.entityCutoutNoCull(getTextureLocation(entity))),
            packedLight, 0, 0xFFFFFFFF);
        poseStack.popPose();
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    /** Extra scaling of the model; none by default. */
    protected void scale(T entity, PoseStack poseStack, float partialTick) {
    }
}
