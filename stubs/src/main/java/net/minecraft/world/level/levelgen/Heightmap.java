// Stand-in for the host (Minecraft 1.21.1): heightmap kinds (which blocks count as the top of a column).
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;

import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    public enum Types {
        /** Any block but air. */
        WORLD_SURFACE(state -> !state.isAir()),
        /** Blocks that stop movement, fluids included (the flat world has no leaves). */
        MOTION_BLOCKING_NO_LEAVES(state -> state.blocksMotion() || !state.getFluidState().isEmpty());

        private final Predicate<BlockState> counts;

        Types(Predicate<BlockState> counts) {
            this.counts = counts;
        }

        /** True when the state counts as the top of a column for this kind. */
        public Predicate<BlockState> isOpaque() {
            return counts;
        }
    }
}
