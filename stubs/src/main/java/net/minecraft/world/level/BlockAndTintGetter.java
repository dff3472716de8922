// Stand-in for the host (Minecraft 1.21.1): block access with sky visibility.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface BlockAndTintGetter extends BlockGetter {
    boolean canSeeSky(BlockPos pos);
}
