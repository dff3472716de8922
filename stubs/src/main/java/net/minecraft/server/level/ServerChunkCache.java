// Stand-in for the host (Minecraft 1.21.1): the server level's chunks (every chunk is available).
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

public class ServerChunkCache {
    private final ServerLevel level;
    private final Map<Long, LevelChunk> chunks = new HashMap<>();

    public ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    /** The flat world is complete everywhere, so every chunk is there whether or not it is asked to load. */
    public LevelChunk getChunk(int chunkX, int chunkZ, boolean load) {
        long key = ((long) chunkX << 32) | (chunkZ & 0xFFFFFFFFL);
        return chunks.computeIfAbsent(key, k -> new LevelChunk(level, new ChunkPos(chunkX, chunkZ)));
    }
}
