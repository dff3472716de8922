/*
 * Detects creatures entering and leaving pack territories and warns the pack's alpha player. Every
 * 40 game ticks, tick scans each territory, compares the entity ids it finds with those of the
 * previous scan, and sends each new id to handleEntrant. That method classifies the entity,
 * records hostile ones in the territory data, grants a first-intrusion advancement, notifies the
 * alpha, alerts nearby pack wolves, syncs the territory and writes a throttled chronicle entry.
 * Medium or high threats that leave produce a cleared message. All tracking lives in static
 * concurrent maps keyed by pack id, and cooldowns use wall-clock milliseconds rather than game
 * time.
 */
package com.zenratra.common.system;

import com.zenratra.common.block.entity.DenBlockEntity;
import com.zenratra.common.data.TerritoryLogEventType;
import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.entity.WolfAlertState;
import com.zenratra.common.lang.ZenratraI18n;
import com.zenratra.common.network.TerritorySync;
import com.zenratra.common.player.AlphaMode;
import com.zenratra.common.player.PackPlayerData;
import com.zenratra.common.registry.ZenratraAttachments;
import com.zenratra.common.registry.ZenratraSounds;
import com.zenratra.common.registry.ZenratraTriggers;
import com.zenratra.common.territory.PackTerritoryData;
import com.zenratra.common.territory.TerritoryEntry;
import com.zenratra.common.territory.ThreatLevel;
import com.zenratra.common.util.debug.ZenratraDebug;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.animal.AbstractFish;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.animal.Rabbit;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.animal.Squid;
import net.minecraft.world.entity.animal.WaterAnimal;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Evoker;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.joml.Vector3f;

public final class IntrusionDetectionSystem {

    /**
     * Scan period in game ticks; tick returns at once unless the game time is a multiple of it.
     */
    private static final int TICK_INTERVAL = 40;
    /**
     * The least wall-clock time between two notifications of one threat class for one pack; WEAK
     * uses its own longer cooldown.
     */
    private static final long NOTIFICATION_COOLDOWN_MS = 30_000;
    private static final long WEAK_COOLDOWN_MS = 60_000;
    /**
     * Half-width in blocks of the box around an intruder in which this pack's wolves are alerted.
     */
    private static final int ALERT_RADIUS = 48;

    /**
     * Per pack, the entity ids that were inside the territory at the last scan; tick replaces the
     * set each scan and diffs against it to find entrants and leavers.
     */
    private static final Map<UUID, Set<Integer>> entitiesInTerritory = new ConcurrentHashMap<>();
    /**
     * Per pack, the last wall-clock notification time for each threat class; canNotify reads it
     * and markNotified writes it.
     */
    private static final Map<UUID, Map<ThreatClass, Long>> lastNotificationTime = new ConcurrentHashMap<>();
    /** Wall-clock time each attacker last struck; an attack counts as recent for 10 minutes. */
    private static final Map<UUID, Long> recentAttackers = new ConcurrentHashMap<>();
    private static final long RECENT_ATTACKER_MS = 600_000;

    /**
     * Packs whose first-intrusion advancement has fired; only the presence of the key is checked.
     * The map lives in memory, so it starts empty with each run.
     */
    private static final Map<UUID, Long> firstIntrusionTriggered = new ConcurrentHashMap<>();
    /**
     * Per pack, the wall-clock time of the last chronicle entry written by logIntrusion.
     */
    private static final Map<UUID, Long> lastIntrusionLogMs = new ConcurrentHashMap<>();
    private static final long INTRUSION_LOG_COOLDOWN_MS = 8_000;

    private IntrusionDetectionSystem() {
    }

    public static void tick(ServerLevel level) {
        // Runs once every TICK_INTERVAL ticks, for example at game times 0, 40 and 80.
        if (level.getGameTime() % TICK_INTERVAL != 0) {
            return;
        }
        PackTerritoryData data = PackTerritoryData.get(level);
        int newDetections = 0;
        for (TerritoryEntry entry : data.getAllTerritories()) {
            UUID packId = entry.packId();
            // Ids seen at the previous scan; the set is empty for a pack scanned for the first
            // time, so every entity inside then counts as new.
            Set<Integer> previous = entitiesInTerritory.computeIfAbsent(packId, k -> new HashSet<>());
            Set<Integer> current = new HashSet<>();

            BlockPos center = entry.centerPos();
            double radius = entry.radius();
            // The box reaches radius blocks sideways and 32 blocks up and down from the centre.
            // The filter below keeps only positions the territory itself contains.
            AABB box = new AABB(center.getX() - radius, center.getY() - 32,
                    center.getZ() - radius, center.getX() + radius,
                    center.getY() + 32, center.getZ() + radius);

            List<Entity> entities = level.getEntitiesOfClass(Entity.class, box,
                    e -> e.isAlive() && entry.contains(e.blockPosition()));

            for (Entity entity : entities) {
                current.add(entity.getId());
                // Only ids absent from the last scan are handled, so an entity that stays inside
                // is processed once. The counter also includes entrants later classified as
                // ignored or neutral.
                if (!previous.contains(entity.getId())) {
                    handleEntrant(level, entry, entity, data);
                    newDetections++;
                }
            }

            for (int oldId : previous) {
                if (!current.contains(oldId)) {
                    // An id gone from the territory whose entity can no longer be found in the
                    // level gets no exit handling.
                    Entity left = level.getEntity(oldId);
                    if (left != null) {
                        handleExit(level, entry, left);
                    }
                }
            }
            // The current set becomes the baseline for the next scan.
            entitiesInTerritory.put(packId, current);
        }
        if (newDetections > 0 && ZenratraDebug.isTerritoryDebug()) {
            ZenratraDebug.log("territory", "Intrusion scan: {} nouvelle(s) détection(s)", newDetections);
        }
    }

    /**
     * Marks the player with the current wall-clock time; a repeat call restarts the 10-minute
     * window.
     */
    public static void registerAttacker(UUID playerId) {
        recentAttackers.put(playerId, System.currentTimeMillis());
    }

    /**
     * Purges every attacker whose mark is RECENT_ATTACKER_MS or older before checking, so the map
     * shrinks on each call. A mark set at 0 ms still counts at 599999 ms but not at 600000 ms.
     */
    public static boolean isRecentAttacker(UUID playerId) {
        long now = System.currentTimeMillis();
        recentAttackers.values().removeIf(last -> now - last >= RECENT_ATTACKER_MS);
        return recentAttackers.containsKey(playerId);
    }

    private static void handleEntrant(ServerLevel level, TerritoryEntry entry,
                                      Entity entity, PackTerritoryData data) {
        UUID packId = entry.packId();
        ThreatClass threat = classify(entity, packId, level);
        // Ignored and neutral entrants return before anything is recorded, so they never raise the
        // threat level.
        if (threat == ThreatClass.IGNORED) {
            return;
        }
        if (threat == ThreatClass.NEUTRAL) {
            if (ZenratraDebug.isTerritoryDebug()) {
                ZenratraDebug.log("territory", "Entrée neutre: {} dans {}",
                        entity.getType().getDescription().getString(), entry.ownerName());
            }
            return;
        }
        // Records weak, medium and high entrants and returns the pack's resulting threat level,
        // which decides the wolf alert below.
        ThreatLevel newLevel = data.recordIntruder(packId, entity, entity.blockPosition(), level.getGameTime());
        // Runs before the alpha check because it does its own alpha lookup; if it finds none, it
        // tries again on a later intrusion.
        triggerFirstIntrusionAdvancement(level, packId, entry);
        ServerPlayer alpha = findAlpha(level, packId);
        // Without a reachable alpha there is no notification, wolf alert, sync or chronicle entry
        // for this entrant.
        if (alpha == null) {
            return;
        }
        // An alpha in WOLF mode also gets the instinct reaction, with the MEDIUM and HIGH classes
        // mapped to the threat levels of the same name.
        if (alpha.getData(ZenratraAttachments.PACK_PLAYER_DATA).getAlphaMode() == AlphaMode.WOLF
                && (threat == ThreatClass.MEDIUM || threat == ThreatClass.HIGH)) {
            AlphaInstinctSystem.onThreatDetected(alpha, threat == ThreatClass.HIGH ? ThreatLevel.HIGH : ThreatLevel.MEDIUM);
        }

        switch (threat) {
            case WEAK -> notifyWeak(alpha, entry);
            case MEDIUM -> notifyMedium(level, alpha, entry, entity);
            case HIGH -> notifyHigh(level, alpha, entry, entity, packId);
            default -> {
            }
        }
        // This depends on the pack's recorded level, not on this entity's class, so a weak entrant
        // still rouses the wolves once the level is MEDIUM or above. The test relies on
        // ThreatLevel's declaration order.
        if (newLevel.ordinal() >= ThreatLevel.MEDIUM.ordinal()) {
            triggerWolfAlert(level, packId, entity);
        }
        // Sync and chronicle run even when the notification above was held back by its cooldown.
        TerritorySync.sendToPlayer(alpha, entry);
        logIntrusion(level, packId, entity);
    }

    private static void handleExit(ServerLevel level, TerritoryEntry entry, Entity entity) {
        // Classification is redone at exit, so a player whose recent-attacker mark expired while
        // inside is now neutral and produces no message.
        ThreatClass threat = classify(entity, entry.packId(), level);
        if (threat != ThreatClass.MEDIUM && threat != ThreatClass.HIGH) {
            return;
        }
        ServerPlayer alpha = findAlpha(level, entry.packId());
        if (alpha == null) {
            return;
        }
        // Medium and high exits both use the MEDIUM cooldown slot, which notifyMedium shares, so a
        // cleared message also delays the next medium warning by 30 seconds.
        if (!canNotify(entry.packId(), ThreatClass.MEDIUM)) {
            return;
        }
        alpha.sendSystemMessage(ZenratraI18n.chat("message.wolvcraft.intrusion.cleared"));
        markNotified(entry.packId(), ThreatClass.MEDIUM);
    }

    /**
     * Checks run in order and the first match wins; any entity type not listed falls through to
     * NEUTRAL.
     */
    private static ThreatClass classify(Entity entity, UUID territoryPackId, Level level) {
        if (entity instanceof PackWolfEntity wolf) {
            // A wolf of another pack, or one with no pack id, is a MEDIUM threat.
            if (territoryPackId.equals(wolf.getPackId())) {
                return ThreatClass.IGNORED;
            }
            return ThreatClass.MEDIUM;
        }
        if (entity instanceof Player player) {
            PackPlayerData pd = player.getData(ZenratraAttachments.PACK_PLAYER_DATA);
            // Members of this pack are ignored; other players are HIGH only while marked as recent
            // attackers, and neutral otherwise.
            if (territoryPackId.equals(pd.getPackId())) {
                return ThreatClass.IGNORED;
            }
            if (isRecentAttacker(player.getUUID())) {
                return ThreatClass.HIGH;
            }
            return ThreatClass.NEUTRAL;
        }
        if (entity instanceof Cow || entity instanceof Sheep || entity instanceof Pig
                || entity instanceof Chicken || entity instanceof Rabbit
                || entity instanceof AbstractHorse) {
            return ThreatClass.IGNORED;
        }
        if (entity instanceof WaterAnimal || entity instanceof Squid
                || entity instanceof AbstractFish || entity instanceof Bat) {
            return ThreatClass.IGNORED;
        }
        if (entity instanceof Villager || entity instanceof IronGolem) {
            return ThreatClass.NEUTRAL;
        }
        // Tamed vanilla wolves are neutral and wild ones are weak.
        if (entity instanceof Wolf vanillaWolf) {
            if (vanillaWolf.isTame()) {
                return ThreatClass.NEUTRAL;
            }
            return ThreatClass.WEAK;
        }
        if (entity instanceof Zombie || entity instanceof Skeleton || entity instanceof Spider
                || entity instanceof Creeper) {
            return ThreatClass.WEAK;
        }
        if (entity instanceof Pillager
                || entity instanceof Vindicator
                || entity instanceof Evoker) {
            return ThreatClass.MEDIUM;
        }
        if (entity instanceof Ravager
                || entity instanceof WitherBoss
                || entity instanceof EnderDragon) {
            return ThreatClass.HIGH;
        }
        if (entity.getType() == EntityType.ELDER_GUARDIAN) {
            return ThreatClass.HIGH;
        }
        return ThreatClass.NEUTRAL;
    }

    private static void notifyWeak(ServerPlayer alpha, TerritoryEntry entry) {
        // Weak threats use the 60-second cooldown, so a pack gets at most one weak warning a
        // minute.
        if (!canNotify(entry.packId(), ThreatClass.WEAK, WEAK_COOLDOWN_MS)) {
            return;
        }
        if (alpha.level() instanceof ServerLevel level) {
            // Passes LOW as the minimum threat level for this pack, and only when the alpha's
            // level is a server level.
            PackTerritoryData.get(level).forceThreatLevelMinimum(entry.packId(), ThreatLevel.LOW, level.getGameTime());
        }
        alpha.sendSystemMessage(ZenratraI18n.chat("message.wolvcraft.intrusion.near_den"));
        markNotified(entry.packId(), ThreatClass.WEAK);
    }

    private static void notifyMedium(ServerLevel level, ServerPlayer alpha,
                                     TerritoryEntry entry, Entity entity) {
        if (!canNotify(entry.packId(), ThreatClass.MEDIUM)) {
            return;
        }
        // A medium entrant is either another pack's wolf or one of the illagers listed in
        // classify, hence the two message keys.
        String key = entity instanceof PackWolfEntity
                ? "message.wolvcraft.intrusion.rival_pack"
                : "message.wolvcraft.intrusion.armed_humans";
        alpha.sendSystemMessage(ZenratraI18n.chat(key));
        // Played with no excluded player at the alpha's position, so the alpha hears it too.
        level.playSound(null, alpha.blockPosition(), ZenratraSounds.PACK_WOLF_GROWL.get(),
                SoundSource.PLAYERS, 1.0f, 1.0f);
        markNotified(entry.packId(), ThreatClass.MEDIUM);
    }

    private static void notifyHigh(ServerLevel level, ServerPlayer alpha,
                                   TerritoryEntry entry, Entity entity, UUID packId) {
        if (!canNotify(entry.packId(), ThreatClass.HIGH)) {
            return;
        }
        alpha.sendSystemMessage(ZenratraI18n.chat("message.wolvcraft.intrusion.critical"));
        level.playSound(null, alpha.blockPosition(), ZenratraSounds.PACK_WOLF_HOWL.get(),
                SoundSource.PLAYERS, 1.0f, 0.9f);
        spawnRedBorderParticles(level, entry, 100);
        markNotified(entry.packId(), ThreatClass.HIGH);
        // The advancement fires only when the pack's stored level is HIGH, which a high-class
        // entrant does not by itself guarantee.
        if (PackTerritoryData.get(level).getThreatLevel(packId) == ThreatLevel.HIGH) {
            ZenratraTriggers.THREAT_HIGH.get().trigger(alpha, ThreatLevel.HIGH);
        }
    }

    private static void spawnRedBorderParticles(ServerLevel level,
                                                TerritoryEntry entry, int durationTicks) {
        DustParticleOptions red = new DustParticleOptions(new Vector3f(1f, 0.2f, 0f), 1.2f);
        BlockPos center = entry.centerPos();
        double r = entry.radius();
        // Places 24 points 15 degrees apart on a circle of radius r around the centre of the
        // centre block, each sending 3 particles with a small spread. For example, i = 6 gives
        // angle π/2, so x = cx + 0.5 and z = cz + 0.5 + r.
        for (int i = 0; i < 24; i++) {
            double angle = (2 * Math.PI * i) / 24;
            double x = center.getX() + 0.5 + Math.cos(angle) * r;
            double z = center.getZ() + 0.5 + Math.sin(angle) * r;
            level.sendParticles(red, x, center.getY() + 0.5, z, 3, 0.1, 0.2, 0.1, 0.0);
        }
    }

    private static void triggerWolfAlert(ServerLevel level, UUID packId, Entity threat) {
        // Only wolves of this pack within ALERT_RADIUS blocks of the intruder's block are alerted.
        AABB box = new AABB(threat.blockPosition()).inflate(ALERT_RADIUS);
        List<PackWolfEntity> wolves = level.getEntitiesOfClass(PackWolfEntity.class, box,
                w -> packId.equals(w.getPackId()));
        long gameTime = level.getGameTime();
        for (PackWolfEntity wolf : wolves) {
            WolfAlertState state = wolf.getAlertState();
            state.activate(threat, gameTime);
            if (threat != null) {
                double dx = threat.getX() - wolf.getX();
                double dz = threat.getZ() - wolf.getZ();
                // Turns the direction to the threat into yaw, where 0 faces +Z. A threat due east
                // (dx = 1, dz = 0) gives atan2 = 0 and a yaw of -90.
                wolf.setYRot((float) (Math.atan2(dz, dx) * (180 / Math.PI)) - 90f);
            }
        }
    }

    /**
     * Returns the first online player on the whole server whose pack data names this pack. Failing
     * that, it returns the owner of the first tracked den in this level with this pack id, which
     * is null when that owner is offline.
     */
    @Nullable
    private static ServerPlayer findAlpha(ServerLevel level, UUID packId) {
        for (ServerPlayer player : level.getServer().getPlayerList().getPlayers()) {
            PackPlayerData data = player.getData(ZenratraAttachments.PACK_PLAYER_DATA);
            if (packId.equals(data.getPackId())) {
                return player;
            }
        }
        for (BlockPos denPos : DenBlockEntity.TRACKED_DENS) {
            if (level.getBlockEntity(denPos) instanceof DenBlockEntity den) {
                if (packId.equals(den.getPackId()) && den.getOwnerUUID() != null) {
                    return level.getServer().getPlayerList().getPlayer(den.getOwnerUUID());
                }
            }
        }
        return null;
    }

    private static boolean canNotify(UUID packId, ThreatClass threatClass) {
        return canNotify(packId, threatClass, NOTIFICATION_COOLDOWN_MS);
    }

    /**
     * Only reads the map, so callers must call markNotified after sending. Example: last at 10000
     * ms and now 35000 ms gives 25000, below the 30000 default, so the result is false.
     */
    private static boolean canNotify(UUID packId, ThreatClass threatClass, long cooldownMs) {
        long now = System.currentTimeMillis();
        Map<ThreatClass, Long> map = lastNotificationTime.computeIfAbsent(packId, k -> new EnumMap<>(ThreatClass.class));
        Long last = map.get(threatClass);
        return last == null || (now - last) >= cooldownMs;
    }

    private static void markNotified(UUID packId, ThreatClass threatClass) {
        lastNotificationTime.computeIfAbsent(packId, k -> new EnumMap<>(ThreatClass.class))
                .put(threatClass, System.currentTimeMillis());
    }

    /**
     * Fires once per pack per run. If no alpha is found nothing is stored, and a later intrusion
     * tries again.
     */
    private static void triggerFirstIntrusionAdvancement(ServerLevel level, UUID packId,
                                                         TerritoryEntry entry) {
        if (firstIntrusionTriggered.containsKey(packId)) {
            return;
        }
        ServerPlayer alpha = findAlpha(level, packId);
        if (alpha != null) {
            ZenratraTriggers.FIRST_INTRUSION_DETECTED.get().trigger(alpha);
            firstIntrusionTriggered.put(packId, level.getGameTime());
        }
    }

    private static void logIntrusion(ServerLevel level, UUID packId, Entity entity) {
        long now = System.currentTimeMillis();
        // A pack never logged defaults to 0, so its first intrusion always passes; after that
        // there is at most one entry per 8 seconds.
        if (now - lastIntrusionLogMs.getOrDefault(packId, 0L) < INTRUSION_LOG_COOLDOWN_MS) {
            return;
        }
        // The time is stored before the den search, so the throttle applies even when no den
        // matches.
        lastIntrusionLogMs.put(packId, now);
        for (BlockPos pos : DenBlockEntity.TRACKED_DENS) {
            // Writes to the first tracked den of this pack in this level and marks it changed, so
            // the new log entry is saved with it.
            if (level.getBlockEntity(pos) instanceof DenBlockEntity den && packId.equals(den.getPackId())) {
                String type = entity.getType().getDescription().getString();
                BlockPos ep = entity.blockPosition();
                den.getTerritoryLog().add(level.getGameTime(), TerritoryLogEventType.INTRUSION,
                        ZenratraI18n.chat("message.wolvcraft.chronicle.intrusion", Component.literal(type), ep.getX(), ep.getZ()).getString());
                den.setChanged();
                break;
            }
        }
    }

    /**
     * IGNORED and NEUTRAL end handling at once; WEAK, MEDIUM and HIGH pick the notification and
     * its cooldown slot.
     */
    private enum ThreatClass {
        IGNORED,
        NEUTRAL,
        WEAK,
        MEDIUM,
        HIGH
    }
}
