// Stand-in for the host (Minecraft 1.21.1): the server's overworld, with its players, saved data and tick.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerScoreboard;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level implements ServerLevelAccessor {
    /** Particles reach players this far away, or {@link #FORCED_PARTICLE_RANGE} when forced. */
    private static final double PARTICLE_RANGE = 32.0;
    private static final double FORCED_PARTICLE_RANGE = 512.0;

    private final MinecraftServer server;
    private final ServerChunkCache chunkSource;
    private final DimensionDataStorage dataStorage;

    /** Host-side: the overworld of the server (MinecraftServer makes it). */
    public ServerLevel(MinecraftServer server) {
        super(false, server.getScoreboard());
        this.server = server;
        this.chunkSource = new ServerChunkCache(this);
        this.dataStorage = new DimensionDataStorage(registryAccess());
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public ServerScoreboard getScoreboard() {
        return (ServerScoreboard) super.getScoreboard();
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (entity instanceof ServerPlayer player) {
                players.add(player);
            }
        }
        return players;
    }

    /** Host-side: a player joins this level (PlayerList.addPlayer calls this). */
    public void addNewPlayer(ServerPlayer player) {
        addFreshEntity(player);
    }

    /** Host-side: a player leaves this level at once (PlayerList.removePlayer calls this). */
    public void removePlayer(ServerPlayer player) {
        removeEntityNow(player);
    }

    /** Sends particles to players within 32 blocks; returns how many it reached. */
    public <T extends ParticleOptions> int sendParticles(T options, double x, double y, double z, int count,
            double xDist, double yDist, double zDist, double speed) {
        int reached = 0;
        for (ServerPlayer player : players()) {
            if (player.distanceToSqr(x, y, z) <= PARTICLE_RANGE * PARTICLE_RANGE) {
                reached++;
            }
        }
        recordParticles(new SentParticles(null, options, x, y, z, count));
        return reached;
    }

    /** Sends particles to one player when in range (512 blocks when forced); records what was sent. */
    public <T extends ParticleOptions> boolean sendParticles(ServerPlayer player, T options, boolean force, double x,
            double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
        if (player.level() != this) {
            return false;
        }
        double range = force ? FORCED_PARTICLE_RANGE : PARTICLE_RANGE;
        if (player.distanceToSqr(x, y, z) > range * range) {
            return false;
        }
        recordParticles(new SentParticles(player, options, x, y, z, count));
        return true;
    }

    /** Host-side: one tick: entities, then block entities, then game time +1. */
    public void tick() {
        tickEntities();
        tickBlockEntities();
        advanceGameTime();
    }

    /** Host-side: saved data, then the level's contents (see Level.saveContents), as one tag. */
    public CompoundTag saveToTag() {
        CompoundTag tag = new CompoundTag();
        tag.put("Data", dataStorage.saveAll());
        tag.put("Level", saveContents(registryAccess()));
        return tag;
    }

    /** Host-side: reads what saveToTag wrote; saved data first, so block entities' onLoad can use it. */
    public void loadFromTag(CompoundTag tag) {
        dataStorage.loadAll(tag.getCompound("Data"));
        loadContents(tag.getCompound("Level"), registryAccess());
    }
}
