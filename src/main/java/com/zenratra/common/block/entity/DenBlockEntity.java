/*
 * Holds the server-side state of one den block: the pack's id, owner, name, member wolf UUIDs,
 * meat stock, territory radius, cached average morale, chronicle log, saved alpha orders and a
 * short queue of prey positions. initialize founds the pack once and registers its territory in
 * PackTerritoryData. On load the territory is re-registered if it is missing. serverTick drives
 * periodic checks, and adding or removing members toggles the block's ACTIVE property.
 * dissolvePack undoes the founding. Every persistent field round-trips through saveAdditional and
 * loadAdditional, and each mutator calls setChanged so the change is written out.
 */
package com.zenratra.common.block.entity;

import com.zenratra.common.block.DenBlock;
import com.zenratra.common.data.TerritoryLog;
import com.zenratra.common.data.TerritoryLogEventType;
import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.entity.WolfRole;
import com.zenratra.common.item.MemoireDesAnciensItem;
import com.zenratra.common.lang.ZenratraI18n;
import com.zenratra.common.network.AlphaHudSync;
import com.zenratra.common.network.TerritorySync;
import com.zenratra.common.player.AlphaMode;
import com.zenratra.common.player.PackPlayerData;
import com.zenratra.common.registry.ZenratraAttachments;
import com.zenratra.common.registry.ZenratraBlockEntities;
import com.zenratra.common.registry.ZenratraItems;
import com.zenratra.common.registry.ZenratraSounds;
import com.zenratra.common.registry.ZenratraTriggers;
import com.zenratra.common.system.AlphaOrder;
import com.zenratra.common.system.BiomeTerritoryModifier;
import com.zenratra.common.system.PackMoralePlaySystem;
import com.zenratra.common.system.StarterPackSpawner;
import com.zenratra.common.territory.PackTerritoryData;
import com.zenratra.common.territory.TerritoryEntry;
import com.zenratra.common.util.PackNameGenerator;
import com.zenratra.common.util.debug.ZenratraDebug;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class DenBlockEntity extends BlockEntity {

    /**
     * Positions of dens that have a pack. A position is added in onLoad and initialize and removed
     * in setRemoved and dissolvePack. It is a concurrent set because it is static and shared by
     * every den instance.
     */
    public static final Set<BlockPos> TRACKED_DENS = ConcurrentHashMap.newKeySet();

    /**
     * Null means the den has never been founded or has been dissolved. Both initialize and onLoad
     * key off this value.
     */
    @Nullable private UUID packId = null;
    @Nullable private UUID ownerUUID = null;
    private String packName = "";
    /**
     * This is not final, because initialize and loadAdditional replace it with a fresh list rather
     * than clearing it.
     */
    private List<UUID> wolfUUIDs = new ArrayList<>();
    private int maxPackSize = 8;
    private int meatStock = 0;
    /**
     * This has no initializer, so it starts at 0. It is read and written through the getter and
     * setter, and it is floored at 0.
     */
    private int moralePlayCooldown;
    private int territoryRadius = 64;
    /**
     * Integer average refreshed every 2400 ticks. It falls back to 100 when no member wolf is
     * loaded.
     */
    private int cachedAverageMorale = 100;
    private final TerritoryLog territoryLog = new TerritoryLog();
    private final List<AlphaOrder> persistedOrders = new ArrayList<>();
    // File de proies repérées par la meute, bornée à 5 positions ;
    // la plus récente est en tête. Persistée sur la BE.
    private final List<BlockPos> preyLocations = new ArrayList<>();

    /**
     * This counter is not saved, so the 200/600/2400-tick cadence restarts from zero each time the
     * block entity is recreated.
     */
    private int tickCounter = 0;

    public DenBlockEntity(BlockPos pos, BlockState state) {
        super(ZenratraBlockEntities.DEN.get(), pos, state);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Only founded dens are tracked. The territory entry is rebuilt from the saved position,
        // radius and name when the world-wide territory data has no entry for this pack.
        if (packId != null) {
            TRACKED_DENS.add(worldPosition);
            if (getLevel() instanceof ServerLevel sl) {
                PackTerritoryData data = PackTerritoryData.get(sl);
                if (data.getTerritory(packId) == null) {
                    data.registerTerritory(new TerritoryEntry(packId, worldPosition, territoryRadius, packName));
                }
            }
        }
    }

    @Override
    public void setRemoved() {
        TRACKED_DENS.remove(worldPosition);
        super.setRemoved();
    }

    // ------------------------------------------------------------------
    // Server tick
    // ------------------------------------------------------------------

    public static void serverTick(Level level, BlockPos pos, BlockState state, DenBlockEntity be) {
        // The cast assumes the block only registers this ticker on the server side.
        be.tick((ServerLevel) level, pos, state);
    }

    private void tick(ServerLevel level, BlockPos pos, BlockState state) {
        tickCounter++;

        // Tick 2400 is a multiple of 200 and 600 as well, so all three branches run then, in this
        // order. Dead members are pruned first, then morale is recomputed, then the play system
        // runs.
        if (tickCounter % 200 == 0) {
            verifyWolves(level, pos, state);
            ZenratraDebug.log("den", "Den tick {} wolves={}/{} meat={} morale={}",
                    worldPosition, wolfUUIDs.size(), maxPackSize, meatStock, cachedAverageMorale);
        }
        if (tickCounter % 2400 == 0) {
            recalculateAverageMorale(level);
        }
        if (tickCounter % 600 == 0) {
            PackMoralePlaySystem.tickDen(this, level);
        }
    }

    /**
     * Members whose entity cannot be found or is not alive are collected first and removed after
     * the loop. Removing inside the for-each would throw ConcurrentModificationException.
     */
    private void verifyWolves(ServerLevel level, BlockPos pos, BlockState state) {
        List<UUID> toRemove = new ArrayList<>();
        for (UUID uuid : wolfUUIDs) {
            Entity e = level.getEntity(uuid);
            if (e == null || !e.isAlive()) {
                toRemove.add(uuid);
            }
        }
        if (toRemove.isEmpty()) return;

        // Losing the last member turns the den inactive through updateActiveState.
        wolfUUIDs.removeAll(toRemove);
        setChanged();
        updateActiveState(level, pos, state);

        ServerPlayer owner = ownerUUID != null
                ? level.getServer().getPlayerList().getPlayer(ownerUUID)
                : null;
        // The online owner gets one message per lost wolf, naming it by the first 8 hex characters
        // of its UUID.
        if (owner != null) {
            for (UUID gone : toRemove) {
                owner.sendSystemMessage(Component.literal(
                        "§8[§6Wolvcraft§8] §r§bUn membre de la meute est introuvable. §7("
                        + gone.toString().substring(0, 8) + "…)"));
            }
        }
    }

    private void recalculateAverageMorale(ServerLevel level) {
        if (wolfUUIDs.isEmpty()) {
            cachedAverageMorale = 100;
            return;
        }
        int total = 0;
        int count = 0;
        for (UUID uuid : wolfUUIDs) {
            // Wolves that are listed but not loaded as PackWolfEntity are skipped and do not count
            // toward the divisor. For example, loaded morales of 70, 85 and 90 give 245 / 3 = 81
            // after integer division.
            if (level.getEntity(uuid) instanceof PackWolfEntity w) {
                total += w.getMorale();
                count++;
            }
        }
        cachedAverageMorale = count > 0 ? total / count : 100;
    }

    // ------------------------------------------------------------------
    // Initialisation
    // ------------------------------------------------------------------

    public void initialize(ServerPlayer player) {
        // A second call on a founded den is a no-op, so placing or clicking again cannot reset the
        // pack.
        if (packId != null) {
            ZenratraDebug.log("den", "Den at {} already initialized (packId={}), skipping", worldPosition, packId);
            return;
        }
        packId = UUID.randomUUID();
        ownerUUID = player.getUUID();
        // A new pack starts with 50 meat, room for 8 wolves and a 64-block radius. Starting from
        // an empty member list lets the starter spawner fill it.
        meatStock = 50;
        wolfUUIDs = new ArrayList<>();
        maxPackSize = 8;
        territoryRadius = 64;
        TRACKED_DENS.add(worldPosition);

        ServerLevel serverLevel = (ServerLevel) java.util.Objects.requireNonNull(getLevel());
        // Choisir le nom de meute depuis le biome de la tanière.
        com.zenratra.common.territory.TerritoryBiomeType foundationBiome =
                com.zenratra.common.territory.TerritoryBiomeType.fromLevel(serverLevel, worldPosition);
        packName = PackNameGenerator.randomKeyForBiome(foundationBiome, player.getRandom());

        PackTerritoryData data = PackTerritoryData.get(serverLevel);
        TerritoryEntry entry = new TerritoryEntry(packId, worldPosition, territoryRadius, packName);
        BiomeTerritoryModifier.applyAtFoundation(serverLevel, entry, player);
        // The entry is shaped by the biome modifier and seeded before it is registered, so other
        // systems never see a half-built territory.
        entry.seedHomeTerritory(serverLevel);
        // Resync le champ territoryRadius de la BlockEntity depuis l'entry
        // apres le modifier de biome.
        territoryRadius = entry.radius();
        data.registerTerritory(entry);
        // Starters are spawned only after the territory is registered and packId is set, so the
        // new wolves can find their den and pack.
        StarterPackSpawner.spawnStarters(this, player, serverLevel);
        territoryLog.add(serverLevel.getGameTime(), TerritoryLogEventType.FOUNDED,
                ZenratraI18n.chat("message.wolvcraft.chronicle.founded",
                        Component.translatable(packName)).getString());
        territoryLog.add(serverLevel.getGameTime(), TerritoryLogEventType.PACK_NAMED,
                ZenratraI18n.chat("message.wolvcraft.chronicle.named",
                        Component.translatable(packName)).getString());
        TerritorySync.sendToPlayer(player, entry);

        ZenratraDebug.log("den", "Den initialized at {} packId={} packName={} owner={}", worldPosition, packId, packName, ownerUUID);
        ZenratraDebug.log("territory", "Territory claimed radius={} at {}", territoryRadius, worldPosition);

        // The founding player's attachment is bound to the new pack in human alpha mode, and the
        // HUD is resynced so the client shows it at once.
        PackPlayerData pd = player.getData(ZenratraAttachments.PACK_PLAYER_DATA);
        pd.setPackId(packId);
        pd.setAlphaMode(AlphaMode.HUMAN);
        AlphaHudSync.sendToPlayer(player);

        // Livre de lore : inventaire du joueur, sinon lâché au-dessus de la tanière.
        ItemStack book = MemoireDesAnciensItem.createDefaultStack(ZenratraItems.MEMOIRE_DES_ANCIENS.get());
        // If the inventory has no room, the book is dropped as an item one block above the den.
        if (!player.getInventory().add(book)) {
            Block.popResource(getLevel(), worldPosition.above(), book);
        }

        player.sendSystemMessage(ZenratraI18n.chat("message.wolvcraft.den.first_claim"));
        player.sendSystemMessage(ZenratraI18n.chat("message.wolvcraft.den.pack_named",
                Component.translatable(packName)));

        serverLevel.playSound(null, worldPosition, ZenratraSounds.DEN_ACTIVATE.get(),
                SoundSource.BLOCKS, 1.0F, 0.75F);

        ZenratraTriggers.TERRITORY_CLAIMED.get().trigger(player, territoryRadius);
        ZenratraTriggers.PACK_NAMED.get().trigger(player);
        ZenratraTriggers.LORE_BOOK_RECEIVED.get().trigger(player);

        setChanged();
    }

    // ------------------------------------------------------------------
    // Wolf membership
    // ------------------------------------------------------------------

    public boolean addWolf(UUID wolfUUID, ServerLevel level) {
        // Capacity is checked before membership. A wolf already listed in a full den therefore
        // gets false. Re-adding a member while there is room returns true without duplicating it.
        if (wolfUUIDs.size() >= maxPackSize) return false;
        if (wolfUUIDs.contains(wolfUUID)) return true;
        wolfUUIDs.add(wolfUUID);
        this.setChanged();
        updateActiveState(level, worldPosition, level.getBlockState(worldPosition));
        return true;
    }

    public void removeWolf(UUID wolfUUID, ServerLevel level) {
        // List.remove returns false for an unknown UUID. In that case nothing is marked dirty and
        // the block state is left alone.
        if (wolfUUIDs.remove(wolfUUID)) {
            this.setChanged();
            updateActiveState(level, worldPosition, level.getBlockState(worldPosition));
        }
    }

    private void updateActiveState(ServerLevel level, BlockPos pos, BlockState state) {
        // A den is active only while it is founded and has at least one listed member. The block
        // is rewritten only when the property actually differs, which avoids needless block
        // updates.
        boolean shouldBeActive = !wolfUUIDs.isEmpty() && packId != null;
        boolean isActive = state.getValue(DenBlock.ACTIVE);
        if (shouldBeActive != isActive) {
            level.setBlock(pos, state.setValue(DenBlock.ACTIVE, shouldBeActive), Block.UPDATE_ALL);
        }
    }

    public void dissolvePack(ServerLevel level) {
        // The call does nothing on a den with no pack, so calling it twice is harmless.
        if (packId == null) return;
        // Only wolves that are currently loaded are detached. The member list is still cleared in
        // full right after.
        for (UUID wolfUUID : wolfUUIDs) {
            if (level.getEntity(wolfUUID) instanceof PackWolfEntity wolf) {
                wolf.setPackId(null);
                wolf.setDenPos(null);
            }
        }
        wolfUUIDs.clear();
        // The id is captured before packId is nulled below, because it is still needed to match
        // players and to remove the territory.
        UUID dissolvedPackId = packId;
        // Only players in this level are scanned. Each one bound to the dissolved pack loses pack,
        // alpha status and active alpha order, and has its territory view and HUD resynced.
        for (ServerPlayer online : level.players()) {
            if (dissolvedPackId.equals(online.getData(ZenratraAttachments.PACK_PLAYER_DATA).getPackId())) {
                PackPlayerData ppd = online.getData(ZenratraAttachments.PACK_PLAYER_DATA);
                ppd.setPackId(null);
                ppd.setAlpha(false);
                ppd.setAlphaOrderActive(false);
                TerritorySync.clearForPlayer(online);
                AlphaHudSync.sendToPlayer(online);
            }
        }
        if (ownerUUID != null) {
            ServerPlayer owner = level.getServer().getPlayerList().getPlayer(ownerUUID);
            if (owner != null) {
                owner.sendSystemMessage(ZenratraI18n.chat("message.wolvcraft.den.dissolved"));
            }
        }
        TRACKED_DENS.remove(worldPosition);
        PackTerritoryData.get(level).removeTerritory(dissolvedPackId);
        packId = null;
        this.setChanged();
        // The den block goes inactive when it stays; a den being removed has no state left to set.
        BlockState state = level.getBlockState(worldPosition);
        if (state.hasProperty(DenBlock.ACTIVE)) updateActiveState(level, worldPosition, state);
    }

    // ------------------------------------------------------------------
    // Reporting
    // ------------------------------------------------------------------

    public void sendPackReport(Player player) {
        // Entity lookups need the server level, so calling this on the client sends nothing.
        if (!(level instanceof ServerLevel sl)) return;
        // EnumMap iterates in the enum's declaration order, so role lines always appear in that
        // fixed order.
        Map<WolfRole, Integer> roleCounts = new EnumMap<>(WolfRole.class);
        int loadedCount = 0;
        for (UUID uuid : wolfUUIDs) {
            if (sl.getEntity(uuid) instanceof PackWolfEntity w) {
                roleCounts.merge(w.getRole(), 1, Integer::sum);
                loadedCount++;
            }
        }
        player.sendSystemMessage(ZenratraI18n.chat("message.wolvcraft.den.report_title"));
        // Le nom de meute est une clef de traduction ; resolveKey la normalise
        // avant Component.translatable.
        player.sendSystemMessage(ZenratraI18n.chat("message.wolvcraft.den.report_pack",
                Component.translatable(PackNameGenerator.resolveKey(packName))));
        // Territoire
        player.sendSystemMessage(ZenratraI18n.chat("message.wolvcraft.den.report_territory", territoryRadius));
        // Membres
        player.sendSystemMessage(ZenratraI18n.chat("message.wolvcraft.den.report_members",
                wolfUUIDs.size(), maxPackSize, loadedCount));
        // Roles are counted only from loaded wolves. The members line shows listed size, capacity
        // and loaded count, so 5/8 with 3 loaded gives role counts that sum to 3.
        if (!roleCounts.isEmpty()) {
            for (Map.Entry<WolfRole, Integer> entry : roleCounts.entrySet()) {
                player.sendSystemMessage(ZenratraI18n.chat("message.wolvcraft.den.report_role_line",
                        ZenratraI18n.roleDisplay(entry.getKey()), entry.getValue()));
            }
        }
        // Ressources
        player.sendSystemMessage(ZenratraI18n.chat("message.wolvcraft.den.report_meat", meatStock));
        // This is the cached value, so the report can lag by up to 2400 ticks behind live morale.
        player.sendSystemMessage(ZenratraI18n.chat("message.wolvcraft.den.report_morale", cachedAverageMorale));
        // Avertissements
        if (cachedAverageMorale < 30) {
            player.sendSystemMessage(ZenratraI18n.chat("message.wolvcraft.den.warn_low_morale"));
        }
        if (meatStock == 0) {
            player.sendSystemMessage(ZenratraI18n.chat("message.wolvcraft.den.warn_no_meat"));
        }
    }

    // ------------------------------------------------------------------
    // NBT
    // ------------------------------------------------------------------

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Null UUIDs are omitted rather than written. loadAdditional treats a missing key as null,
        // which keeps an unfounded den unfounded.
        if (packId != null) tag.put("packId", NbtUtils.createUUID(packId));
        if (ownerUUID != null) tag.put("ownerUUID", NbtUtils.createUUID(ownerUUID));
        tag.putString("packName", packName);
        tag.putInt("maxPackSize", maxPackSize);
        tag.putInt("meatStock", meatStock);
        tag.putInt("territoryRadius", territoryRadius);
        tag.putInt("cachedAverageMorale", cachedAverageMorale);
        tag.putInt("moralePlayCooldown", moralePlayCooldown);

        // Each member is stored as an int-array UUID tag, which is the element type that
        // loadAdditional asks for.
        ListTag uuidList = new ListTag();
        for (UUID uuid : wolfUUIDs) {
            uuidList.add(NbtUtils.createUUID(uuid));
        }
        tag.put("wolfUUIDs", uuidList);
        tag.put("eventLog", territoryLog.save());

        ListTag orders = new ListTag();
        for (AlphaOrder o : persistedOrders) orders.add(o.save());
        tag.put("persistedOrders", orders);

        // File de proies : CompoundTag {pos: long}.
        ListTag prey = new ListTag();
        // Order is preserved, so the most recent prey is still at index 0 after a reload.
        for (BlockPos p : preyLocations) {
            CompoundTag pe = new CompoundTag();
            pe.putLong("pos", p.asLong());
            prey.add(pe);
        }
        tag.put("preyLocations", prey);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        packId = tag.contains("packId") ? NbtUtils.loadUUID(
                java.util.Objects.requireNonNull(tag.get("packId"))) : null;
        ownerUUID = tag.contains("ownerUUID") ? NbtUtils.loadUUID(
                java.util.Objects.requireNonNull(tag.get("ownerUUID"))) : null;
        // getString yields an empty string when the key is absent.
        packName = tag.getString("packName");
        // Missing keys fall back to the same values that initialize uses, with 50 meat, 8 wolves
        // and a 64-block radius, and to a morale of 100.
        maxPackSize = tag.contains("maxPackSize") ? tag.getInt("maxPackSize") : 8;
        meatStock = tag.contains("meatStock") ? tag.getInt("meatStock") : 50;
        territoryRadius = tag.contains("territoryRadius") ? tag.getInt("territoryRadius") : 64;
        cachedAverageMorale = tag.contains("cachedAverageMorale") ? tag.getInt("cachedAverageMorale") : 100;
        moralePlayCooldown = tag.getInt("moralePlayCooldown");

        wolfUUIDs = new ArrayList<>();
        ListTag uuidList = tag.getList("wolfUUIDs", Tag.TAG_INT_ARRAY); // 11 = IntArray tag (UUID)
        for (int i = 0; i < uuidList.size(); i++) {
            wolfUUIDs.add(NbtUtils.loadUUID(uuidList.get(i)));
        }
        if (tag.contains("eventLog", Tag.TAG_LIST)) {
            territoryLog.load(tag.getList("eventLog", Tag.TAG_COMPOUND));
        }
        // These lists are final and reused, so they are cleared before refilling. Otherwise a
        // reload would append to stale entries.
        persistedOrders.clear();
        preyLocations.clear();
        // Defensif : si le champ preyLocations est absent -> liste vide, pas d'erreur.
        if (tag.contains("preyLocations", Tag.TAG_LIST)) {
            ListTag prey = tag.getList("preyLocations", Tag.TAG_COMPOUND);
            for (int i = 0; i < prey.size(); i++) {
                CompoundTag pe = prey.getCompound(i);
                // A prey entry without a pos key is skipped instead of becoming a position at
                // origin.
                if (pe.contains("pos")) {
                    preyLocations.add(BlockPos.of(pe.getLong("pos")));
                }
            }
        }
        if (tag.contains("persistedOrders", Tag.TAG_LIST)) {
            ListTag orders = tag.getList("persistedOrders", Tag.TAG_COMPOUND);
            for (int i = 0; i < orders.size(); i++) {
                persistedOrders.add(AlphaOrder.load(orders.getCompound(i)));
            }
        }
    }

    // ------------------------------------------------------------------
    // Queries
    // ------------------------------------------------------------------

    public List<AlphaOrder> getPersistedOrders() { return Collections.unmodifiableList(persistedOrders); }
    /**
     * The passed list is copied into the owned list, so later changes to the caller's list do not
     * reach the den.
     */
    public void setPersistedOrders(List<AlphaOrder> orders) { persistedOrders.clear(); persistedOrders.addAll(orders); this.setChanged(); }
    public TerritoryLog getTerritoryLog() { return territoryLog; }
    @Nullable public UUID getPackId() { return packId; }
    @Nullable public UUID getOwnerUUID() { return ownerUUID; }
    public String getPackName() { return packName; }
    /**
     * This is a read-only view. Membership must change through addWolf and removeWolf so that
     * ACTIVE and the dirty flag stay in step.
     */
    public List<UUID> getWolfUUIDs() { return Collections.unmodifiableList(wolfUUIDs); }
    public int getMaxPackSize() { return maxPackSize; }
    public int getMeatStock() { return meatStock; }
    public int getMoralePlayCooldown() { return moralePlayCooldown; }
    public int getTerritoryRadius() { return territoryRadius; }
    public int getCachedAverageMorale() { return cachedAverageMorale; }
    public boolean isFull() { return wolfUUIDs.size() >= maxPackSize; }

    public void setMeatStock(int amount) {
        // The value is clamped to the range 0 to 200. For example, 250 is stored as 200 and -5 is
        // stored as 0.
        meatStock = Math.max(0, Math.min(200, amount));
        this.setChanged();
    }

    /**
     * Depose des portions de viande dans la taniere.
     * Cap a 200 (meme que setMeatStock).
     *
     * @return le nombre de portions effectivement ajoutees (peut etre 0
     *     si le stock est deja plein).
     */
    public int depositMeat(int portions) {
        if (portions <= 0) return 0;
        // For example, with a stock of 190, depositing 25 leaves space of 10. It adds 10, brings
        // the stock to 200 and returns 10, and the caller keeps the other 15.
        int space = 200 - meatStock;
        if (space <= 0) return 0;
        int added = Math.min(portions, space);
        meatStock += added;
        this.setChanged();
        return added;
    }
    public void setMoralePlayCooldown(int ticks) { moralePlayCooldown = Math.max(0, ticks); this.setChanged(); }
    /**
     * The radius is floored at 16, so 10 is stored as 16.
     */
    public void setTerritoryRadius(int radius) { territoryRadius = Math.max(16, radius); this.setChanged(); }

    // Gestion de la file de proies.

    /**
     * Lecture seule de la file. Les positions en tête sont les plus récentes.
     */
    public List<BlockPos> getPreyLocations() {
        return Collections.unmodifiableList(preyLocations);
    }

    /**
     * Pousse une proie repérée. Dedupe : si la position est déjà en file,
     * on la remonte en tête (recency). Borne à 5 positions ; les plus
     * anciennes sont retirées.
     */
    public void addPreyLocation(BlockPos pos) {
        // For example, with the queue [A,B,C,D,E], adding C gives [C,A,B,D,E]. Adding a new F then
        // gives [F,C,A,B,D,E], and the trim drops E.
        preyLocations.removeIf(p -> p.equals(pos));
        // immutable() stores a copy when the caller passes a mutable position, so later changes to
        // it cannot shift the stored entry.
        preyLocations.add(0, pos.immutable());
        while (preyLocations.size() > 5) {
            preyLocations.remove(preyLocations.size() - 1);
        }
        this.setChanged();
    }

    /**
     * Retire et renvoie la proie la plus récente. Null si la file
     * est vide.
     */
    @Nullable
    public BlockPos pollPreyLocation() {
        if (preyLocations.isEmpty()) return null;
        this.setChanged();
        // The head is taken, so prey are handed out newest first, as a stack rather than a FIFO.
        return preyLocations.remove(0);
    }
}
