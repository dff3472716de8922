// Stand-in for the host (Minecraft 1.21.1): WolfVariant, a wolf coat.
package net.minecraft.world.entity.animal;

public final class WolfVariant {
}
