// Stand-in for the host (Minecraft 1.21.1): TooltipFlag, normal or advanced (F3+H) tooltips.
package net.minecraft.world.item;

public interface TooltipFlag {

    TooltipFlag NORMAL = () -> false;

    boolean isAdvanced();
}
