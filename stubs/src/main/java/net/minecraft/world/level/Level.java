// Stand-in for the host (Minecraft 1.21.1): a level (the flat overworld): blocks, block entities, entities, time.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.Scoreboard;

/** Flat world (bedrock -64, stone, dirt, surface at 63); a client level shares a server level's contents. */
public abstract class Level implements LevelAccessor {
    public static final int MIN_Y = -64;
    public static final int HEIGHT = 384;
    /** Top of the flat ground: the surface block is at this y, air starts above it. */
    public static final int GROUND_TOP_Y = 63;
    /** Recorded sounds and particles kept at most (the oldest are dropped). */
    private static final int RECORD_LIMIT = 10000;

    public final boolean isClientSide;
    private final Storage storage;
    private final RandomSource random = RandomSource.create();
    private final List<PlayedSound> playedSounds = new ArrayList<>();
    private final List<SentParticles> particles = new ArrayList<>();

    /** A level with its own, new contents. */
    protected Level(boolean isClientSide, Scoreboard scoreboard) {
        this.isClientSide = isClientSide;
        this.storage = new Storage(scoreboard);
    }

    /** A level that shares the contents of {@code shared} (the client's view of the server level). */
    protected Level(Level shared, boolean isClientSide) {
        this.isClientSide = isClientSide;
        this.storage = shared.storage;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.host();
    }

    public RandomSource getRandom() {
        return random;
    }

    public long getGameTime() {
        return storage.gameTime;
    }

    /** Host-side: one tick of game time. */
    protected void advanceGameTime() {
        storage.gameTime++;
    }

    public WorldBorder getWorldBorder() {
        return storage.worldBorder;
    }

    public Scoreboard getScoreboard() {
        return storage.scoreboard;
    }

    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        // Ignores the position and gives a default instance, where Minecraft's version depends on
        // the difficulty, the time of day, how long the chunk has been inhabited and the moon
        // phase.
        return new DifficultyInstance();
    }

    // ------------------------------------------------------------------ height and biomes

    @Override
    public int getHeight() {
        return HEIGHT;
    }

    @Override
    public int getMinBuildHeight() {
        return MIN_Y;
    }

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        Predicate<BlockState> counts = type.isOpaque();
        TreeMap<Integer, BlockState> column = storage.columns.get(columnKey(x, z));
        if (column != null) {
            for (Map.Entry<Integer, BlockState> entry : column.descendingMap().entrySet()) {
                if (entry.getKey() <= GROUND_TOP_Y) {
                    break;
                }
                if (counts.test(entry.getValue())) {
                    return entry.getKey() + 1;
                }
            }
        }
        for (int y = GROUND_TOP_Y; y >= MIN_Y; y--) {
            if (counts.test(stateAt(x, y, z))) {
                return y + 1;
            }
        }
        return MIN_Y;
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        return Biomes.atChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    // ------------------------------------------------------------------ blocks

    public BlockState getBlockState(BlockPos pos) {
        return stateAt(pos.getX(), pos.getY(), pos.getZ());
    }

    private BlockState stateAt(int x, int y, int z) {
        if (y < MIN_Y || y >= MIN_Y + HEIGHT) {
            // Outside the build height this gives plain air, where Minecraft's Level gives
            // void_air.
            return Blocks.AIR.defaultBlockState();
        }
        TreeMap<Integer, BlockState> column = storage.columns.get(columnKey(x, z));
        if (column != null) {
            BlockState set = column.get(y);
            if (set != null) {
                return set;
            }
        }
        return baseState(x, y, z);
    }

    /** The flat world's block before anything was changed. */
    private static BlockState baseState(int x, int y, int z) {
        Block block;
        if (y > GROUND_TOP_Y) {
            block = Blocks.AIR;
        } else if (y == MIN_Y) {
            block = Blocks.BEDROCK;
        } else if (y < GROUND_TOP_Y - 3) {
            block = Blocks.STONE;
        } else if (y < GROUND_TOP_Y) {
            block = Blocks.DIRT;
        } else {
            ResourceKey<Biome> biome = Biomes.keyAtChunk(x >> 4, z >> 4);
            if (biome == Biomes.OCEAN || biome == Biomes.RIVER) {
                block = Blocks.SAND;
            } else if (biome == Biomes.BADLANDS) {
                block = Blocks.RED_SAND;
            } else {
                block = Blocks.GRASS_BLOCK;
            }
        }
        return block.defaultBlockState();
    }

    private void putState(int x, int y, int z, BlockState state) {
        long key = columnKey(x, z);
        if (state == baseState(x, y, z)) {
            TreeMap<Integer, BlockState> column = storage.columns.get(key);
            if (column != null) {
                column.remove(y);
                if (column.isEmpty()) {
                    storage.columns.remove(key);
                }
            }
        } else {
            storage.columns.computeIfAbsent(key, k -> new TreeMap<>()).put(y, state);
        }
    }

    /** Sets the block: onRemove of the old state, block entity removed or created as needed. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // The flags are ignored: this never calls the new state's onPlace, updates no neighbours
        // or shapes and sends nothing to clients, all of which Minecraft's setBlock does.
        if (isOutsideBuildHeight(pos)) {
            return false;
        }
        BlockState old = getBlockState(pos);
        if (old == state) {
            return false;
        }
        BlockPos at = pos.immutable();
        putState(at.getX(), at.getY(), at.getZ(), state);
        old.onRemove(this, at, state, false);
        if (getBlockState(at) != state) {
            // onRemove set the block again; that call finished the work.
            return true;
        }
        BlockEntity existing = storage.blockEntities.get(at.asLong());
        if (existing != null && !(state.hasBlockEntity() && existing.getType().isValid(state))) {
            removeBlockEntity(at);
            existing = null;
        }
        if (state.hasBlockEntity() && existing == null) {
            BlockEntity created = ((EntityBlock) state.getBlock()).newBlockEntity(at, state);
            if (created != null) {
                setBlockEntity(created);
            }
        }
        return true;
    }

    /** Puts back the fluid's block (air here, or water for water). */
    public boolean removeBlock(BlockPos pos, boolean movedByPiston) {
        return setBlock(pos, getBlockState(pos).getFluidState().createLegacyBlock(), Block.UPDATE_ALL);
    }

    /** Removes the block; with {@code dropBlock} its item (if it has one) drops as an item entity. */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) {
            return false;
        }
        boolean removed = removeBlock(pos, false);
        // Drops only the block's own item, where Minecraft's destroyBlock drops what the block's
        // loot table gives; this also plays no break sound or particles.
        if (removed && dropBlock && state.getBlock().asItem() != null) {
            Block.popResource(this, pos, new net.minecraft.world.item.ItemStack(state.getBlock().asItem()));
        }
        return removed;
    }

    // ------------------------------------------------------------------ block entities

    public BlockEntity getBlockEntity(BlockPos pos) {
        BlockEntity blockEntity = storage.blockEntities.get(pos.asLong());
        return blockEntity == null || blockEntity.isRemoved() ? null : blockEntity;
    }

    /** Puts a block entity into the level at its position (replacing one there), then calls its onLoad. */
    public void setBlockEntity(BlockEntity blockEntity) {
        placeBlockEntity(blockEntity);
        blockEntity.onLoad();
    }

    private void placeBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        blockEntity.clearRemoved();
        BlockEntity previous = storage.blockEntities.put(blockEntity.getBlockPos().asLong(), blockEntity);
        if (previous != null && previous != blockEntity) {
            previous.setRemoved();
        }
    }

    /** Takes the block entity out of the level and calls its setRemoved. */
    public void removeBlockEntity(BlockPos pos) {
        BlockEntity removed = storage.blockEntities.remove(pos.asLong());
        if (removed != null) {
            removed.setRemoved();
        }
    }

    /** Host-side: runs every block entity's ticker (from its block's getTicker) once. */
    protected void tickBlockEntities() {
        for (BlockEntity blockEntity : List.copyOf(storage.blockEntities.values())) {
            if (blockEntity.isRemoved()) {
                continue;
            }
            BlockState state = getBlockState(blockEntity.getBlockPos());
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                tickBlockEntity(entityBlock, state, blockEntity);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(EntityBlock block, BlockState state, T blockEntity) {
        BlockEntityTicker<T> ticker = block.getTicker(this, state, (BlockEntityType<T>) blockEntity.getType());
        if (ticker != null) {
            ticker.tick(this, blockEntity.getBlockPos(), state, blockEntity);
        }
    }

    // ------------------------------------------------------------------ entities

    /** Adds the entity to the level; false when it (or one with its UUID) is already there. */
    public boolean addFreshEntity(Entity entity) {
        for (Entity present : storage.entities) {
            if (present == entity || (!present.isRemoved() && present.getUUID().equals(entity.getUUID()))) {
                return false;
            }
        }
        storage.entities.add(entity);
        return true;
    }

    public Entity getEntity(int id) {
        for (Entity entity : storage.entities) {
            if (!entity.isRemoved() && entity.getId() == id) {
                return entity;
            }
        }
        return null;
    }

    public Entity getEntity(UUID uuid) {
        for (Entity entity : storage.entities) {
            if (!entity.isRemoved() && entity.getUUID().equals(uuid)) {
                return entity;
            }
        }
        return null;
    }

    /** Host-side: every entity in the level that is not removed, players included. */
    public List<Entity> getAllEntities() {
        List<Entity> all = new ArrayList<>();
        for (Entity entity : storage.entities) {
            if (!entity.isRemoved()) {
                all.add(entity);
            }
        }
        return all;
    }

    @Override
    public <T extends Entity> List<T> getEntities(EntityTypeTest<Entity, T> test, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : storage.entities) {
            if (entity.isRemoved()) {
                continue;
            }
            T cast = test.tryCast(entity);
            if (cast != null && entity.getBoundingBox().intersects(box) && filter.test(cast)) {
                found.add(cast);
            }
        }
        return found;
    }

    /** Host-side: ticks every entity that is not removed (Entity.tick), then drops the removed ones. */
    protected void tickEntities() {
        for (Entity entity : List.copyOf(storage.entities)) {
            if (!entity.isRemoved()) {
                entity.tick();
            }
        }
        storage.entities.removeIf(Entity::isRemoved);
    }

    /** Host-side: takes the entity out of the level's list at once (a player leaving). */
    protected void removeEntityNow(Entity entity) {
        storage.entities.remove(entity);
    }

    // ------------------------------------------------------------------ sounds and particles (recorded)

    public record PlayedSound(double x, double y, double z, SoundEvent sound) {
    }

    /** A particle effect; {@code target} null for everyone nearby. */
    public record SentParticles(Player target, ParticleOptions options, double x, double y, double z, int count) {
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
        // Only records the position and the sound; except, source, volume and pitch are dropped,
        // and nothing is played or sent to players as in Minecraft.
        record(playedSounds, new PlayedSound(x, y, z, sound));
    }

    public void addParticle(ParticleOptions options, double x, double y, double z, double xSpeed, double ySpeed,
            double zSpeed) {
        // Records the particle on either side and drops the speeds; in Minecraft this does nothing
        // on a server level, and only the client level shows the particle.
        recordParticles(new SentParticles(null, options, x, y, z, 1));
    }

    protected void recordParticles(SentParticles sent) {
        record(particles, sent);
    }

    /** Host-side: sounds played in this level, oldest first (the host may clear the list). */
    public List<PlayedSound> getPlayedSounds() {
        return playedSounds;
    }

    /** Host-side: particles added or sent in this level, oldest first (the host may clear the list). */
    public List<SentParticles> getParticles() {
        return particles;
    }

    private static <R> void record(List<R> list, R entry) {
        if (list.size() >= RECORD_LIMIT) {
            list.subList(0, list.size() - RECORD_LIMIT + 1).clear();
        }
        list.add(entry);
    }

    // ------------------------------------------------------------------ saving (host-side)

    /** Host-side: game time, changed blocks, block entities and entities (players excluded) as NBT. */
    public CompoundTag saveContents(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        tag.putLong("GameTime", storage.gameTime);
        ListTag blocks = new ListTag();
        for (Map.Entry<Long, TreeMap<Integer, BlockState>> column : storage.columns.entrySet()) {
            int x = (int) (column.getKey() >> 32);
            int z = (int) (long) column.getKey();
            for (Map.Entry<Integer, BlockState> entry : column.getValue().entrySet()) {
                CompoundTag block = writeState(entry.getValue());
                block.putLong("pos", new BlockPos(x, entry.getKey(), z).asLong());
                blocks.add(block);
            }
        }
        tag.put("Blocks", blocks);
        ListTag blockEntities = new ListTag();
        for (BlockEntity blockEntity : storage.blockEntities.values()) {
            if (!blockEntity.isRemoved()) {
                blockEntities.add(blockEntity.saveWithFullMetadata(registries));
            }
        }
        tag.put("BlockEntities", blockEntities);
        ListTag entities = new ListTag();
        for (Entity entity : storage.entities) {
            if (entity.isRemoved() || entity instanceof Player) {
                continue;
            }
            ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
            if (id == null) {
                continue;
            }
            CompoundTag saved = entity.saveWithoutId(new CompoundTag());
            saved.putString("id", id.toString());
            entities.add(saved);
        }
        tag.put("Entities", entities);
        return tag;
    }

    /** Host-side: replaces the contents with what saveContents wrote (players stay). */
    public void loadContents(CompoundTag tag, HolderLookup.Provider registries) {
        for (BlockEntity blockEntity : storage.blockEntities.values()) {
            blockEntity.setRemoved();
        }
        storage.blockEntities.clear();
        storage.columns.clear();
        storage.entities.removeIf(entity -> !(entity instanceof Player));
        storage.gameTime = tag.getLong("GameTime");

        ListTag blocks = tag.getList("Blocks", Tag.TAG_COMPOUND);
        List<BlockPos> entityBlocks = new ArrayList<>();
        for (int i = 0; i < blocks.size(); i++) {
            CompoundTag block = blocks.getCompound(i);
            BlockPos pos = BlockPos.of(block.getLong("pos"));
            BlockState state = readState(block);
            putState(pos.getX(), pos.getY(), pos.getZ(), state);
            if (state.hasBlockEntity()) {
                entityBlocks.add(pos);
            }
        }
        List<BlockEntity> loaded = new ArrayList<>();
        ListTag blockEntities = tag.getList("BlockEntities", Tag.TAG_COMPOUND);
        for (int i = 0; i < blockEntities.size(); i++) {
            CompoundTag saved = blockEntities.getCompound(i);
            BlockPos pos = new BlockPos(saved.getInt("x"), saved.getInt("y"), saved.getInt("z"));
            BlockEntity blockEntity = BlockEntity.loadStatic(pos, getBlockState(pos), saved, registries);
            if (blockEntity != null) {
                placeBlockEntity(blockEntity);
                loaded.add(blockEntity);
            }
        }
        for (BlockPos pos : entityBlocks) {
            if (!storage.blockEntities.containsKey(pos.asLong())) {
                BlockState state = getBlockState(pos);
                BlockEntity created = ((EntityBlock) state.getBlock()).newBlockEntity(pos, state);
                if (created != null) {
                    placeBlockEntity(created);
                    loaded.add(created);
                }
            }
        }
        for (BlockEntity blockEntity : loaded) {
            blockEntity.onLoad();
        }

        ListTag entities = tag.getList("Entities", Tag.TAG_COMPOUND);
        for (int i = 0; i < entities.size(); i++) {
            CompoundTag saved = entities.getCompound(i);
            ResourceLocation id = ResourceLocation.tryParse(saved.getString("id"));
            EntityType<?> type = id == null ? null : BuiltInRegistries.ENTITY_TYPE.get(id);
            Entity entity = type == null ? null : type.create(this);
            if (entity != null) {
                entity.load(saved);
                addFreshEntity(entity);
            }
        }
    }

    private static CompoundTag writeState(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Name", String.valueOf(BuiltInRegistries.BLOCK.getKey(state.getBlock())));
        if (!state.getValues().isEmpty()) {
            CompoundTag properties = new CompoundTag();
            for (Map.Entry<Property<?>, Comparable<?>> entry : state.getValues().entrySet()) {
                properties.putString(entry.getKey().getName(), valueName(entry.getKey(), entry.getValue()));
            }
            tag.put("Properties", properties);
        }
        return tag;
    }

    private static BlockState readState(CompoundTag tag) {
        ResourceLocation id = ResourceLocation.tryParse(tag.getString("Name"));
        Block block = id == null ? null : BuiltInRegistries.BLOCK.get(id);
        if (block == null) {
            return Blocks.AIR.defaultBlockState();
        }
        BlockState state = block.defaultBlockState();
        CompoundTag properties = tag.getCompound("Properties");
        for (String name : properties.getAllKeys()) {
            Property<?> property = block.getStateDefinition().getProperty(name);
            if (property != null) {
                state = withValue(state, property, properties.getString(name));
            }
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String name) {
        return property.getValue(name).map(value -> state.setValue(property, value)).orElse(state);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String valueName(Property property, Comparable value) {
        return property.getName(value);
    }

    private static long columnKey(int x, int z) {
        return ((long) x << 32) | (z & 0xFFFFFFFFL);
    }

    /** The contents a client level shares with the server level. */
    private static final class Storage {
        final Map<Long, TreeMap<Integer, BlockState>> columns = new HashMap<>();
        final Map<Long, BlockEntity> blockEntities = new LinkedHashMap<>();
        final List<Entity> entities = new ArrayList<>();
        final WorldBorder worldBorder = new WorldBorder();
        final Scoreboard scoreboard;
        long gameTime;

        Storage(Scoreboard scoreboard) {
            this.scoreboard = scoreboard;
        }
    }
}
