// Stand-in for the host (Minecraft 1.21.1): a parsed block argument (the block's default state).
package net.minecraft.commands.arguments.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

public class BlockInput {
    private final BlockState state;

    public BlockInput(BlockState state) {
        this.state = state;
    }

    public BlockState getState() {
        return state;
    }

    /** Sets the block; false when the level refused or nothing changed. */
    public boolean place(ServerLevel level, BlockPos pos, int flags) {
        return level.setBlock(pos, state, flags);
    }
}
