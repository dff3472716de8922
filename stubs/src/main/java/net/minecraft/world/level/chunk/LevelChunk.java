// Stand-in for the host (Minecraft 1.21.1): a 16x16 column of a level (a view on the level's blocks).
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public class LevelChunk {
    public LevelChunk(Level level, ChunkPos pos) {
    }
}
