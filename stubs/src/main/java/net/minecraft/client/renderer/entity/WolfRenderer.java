// Stand-in for the host (Minecraft 1.21.1): draws wolves.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.WolfModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Wolf;

public class WolfRenderer extends MobRenderer<Wolf, WolfModel<Wolf>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.withDefaultNamespace("textures/entity/wolf/wolf.png");

    public WolfRenderer(EntityRendererProvider.Context context) {
        super(context, new WolfModel<>(), 0.5f);
    }

    @Override
    public ResourceLocation getTextureLocation(Wolf entity) {
        // A fixed texture; Minecraft picks it by the wolf's variant and whether it is tame or
        // angry.
        return TEXTURE;
    }
}
