// Stand-in for the host (Minecraft 1.21.1): WolfVariant, a wolf coat (its textures).
package net.minecraft.world.entity.animal;

import net.minecraft.resources.ResourceLocation;

public record WolfVariant(ResourceLocation wildTexture, ResourceLocation tameTexture, ResourceLocation angryTexture) {
}
