// Stand-in for the host (Minecraft 1.21.1): the source of a level's chunks.
package net.minecraft.world.level.chunk;

public abstract class ChunkSource {
    /** The chunk at chunk coordinates x, z; null when not loaded and {@code load} is false. */
    public abstract LevelChunk getChunk(int chunkX, int chunkZ, boolean load);
}
