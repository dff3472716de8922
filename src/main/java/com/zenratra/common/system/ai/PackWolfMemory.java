/*
 * Holds per-wolf memory in two layers. Short-term fields (last threat, last packmate position,
 * resting-near-den flag) are refreshed by updateShortTermMemory on a throttled counter and are
 * never saved. Long-term counters, reputation and bond strengths are written and read by
 * serializeLongTerm and deserializeLongTerm, and the proficiency and reputation helpers read them.
 * tickBonds slowly strengthens bonds with nearby packmates.
 */
package com.zenratra.common.system.ai;

import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.util.debug.ZenratraDebug;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public final class PackWolfMemory {
    /**
     * Holds a live entity reference taken from the wolf's latest living attacker; nothing here
     * ever clears it.
     */
    @Nullable
    private Entity lastSeenThreat;
    private long lastSeenThreatTime;
    @Nullable
    private BlockPos lastPackmatePos;
    private boolean restingNearDen;
    private int scoutChunksCompleted;
    private int huntActivityTicks;
    private int totalKills;
    private int totalPatrolDistance;
    private int healingsDone;
    /**
     * Starts at 50, the same value deserializeLongTerm uses when the key is missing.
     */
    private int reputationScore = 50;
    /**
     * Bond strength is keyed by packmate UUID; strengthenBond caps existing values at 100 and
     * weakenBond floors them at 0.
     */
    private final Map<UUID, Integer> packBondsStrength = new HashMap<>();
    /**
     * Counts server-side calls to updateShortTermMemory and drives the every-5 and every-100
     * throttles.
     */
    private int shortTermTick;

    public void updateShortTermMemory(PackWolfEntity wolf, Level level) {
        // Client-side calls return before the counter moves, so only server calls count toward the
        // throttles.
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        shortTermTick++;
        // The remaining work runs on every fifth call only, for example calls 5, 10 and 15.
        if (shortTermTick % 5 != 0) {
            return;
        }

        BlockPos den = wolf.getDenPos();
        // Resting means the wolf is within 8 blocks of the den (squared distance 64) and has no
        // path in progress.
        restingNearDen = den != null && wolf.blockPosition().distSqr(den) <= 64.0 && wolf.getNavigation().isDone();

        UUID packId = wolf.getPackId();
        // Every multiple of 100 is also a multiple of 5, so this scan runs on every 100th call.
        if (packId != null && shortTermTick % 100 == 0) {
            List<PackWolfEntity> mates = serverLevel.getEntitiesOfClass(
                PackWolfEntity.class,
                wolf.getBoundingBox().inflate(32.0),
                w -> packId.equals(w.getPackId()) && w != wolf
            );
            // If no match is found, the previous packmate position is kept.
            if (!mates.isEmpty()) {
                // Takes the first entity returned, which is not necessarily the nearest.
                lastPackmatePos = mates.get(0).blockPosition();
            }
        }

        LivingEntity lastAttacker = wolf.getLastHurtByMob();
        // A missing or dead attacker leaves the previous threat and time unchanged; the log fires
        // only when the threat changes.
        if (lastAttacker != null && lastAttacker.isAlive()) {
            if (lastSeenThreat != lastAttacker) {
                ZenratraDebug.log("ai", "PackWolf {} lastSeenThreat -> {}", wolf.getWolfName(), lastAttacker.getType());
            }
            this.lastSeenThreat = lastAttacker;
            this.lastSeenThreatTime = level.getGameTime();
        }
    }

    @Nullable
    public Entity getLastSeenThreat() {
        return lastSeenThreat;
    }

    public boolean isRestingNearDen() {
        return restingNearDen;
    }

    public int getBondCount() {
        return packBondsStrength.size();
    }

    public int getPackBondStrength(UUID wolfId) {
        return packBondsStrength.getOrDefault(wolfId, 0);
    }

    public void strengthenBond(UUID wolfId, int amount) {
        // For an existing UUID the amount is added and capped at 100, so 98 plus 5 stores 100; a
        // new UUID stores the amount as given.
        packBondsStrength.merge(wolfId, amount, (a, b) -> Math.min(100, a + b));
    }

    public void weakenBond(UUID wolfId, int amount) {
        // Only existing bonds change, so an unknown UUID is not added; values floor at 0 and the
        // entry stays in the map.
        packBondsStrength.computeIfPresent(wolfId, (id, v) -> Math.max(0, v - amount));
    }

    public void tickBonds(PackWolfEntity wolf, ServerLevel level) {
        UUID packId = wolf.getPackId();
        // Runs only for wolves in a pack and only on entity ticks divisible by 1200.
        if (packId == null || wolf.tickCount % 1200 != 0) {
            return;
        }
        List<PackWolfEntity> mates = level.getEntitiesOfClass(
            PackWolfEntity.class,
            wolf.getBoundingBox().inflate(8.0),
            w -> packId.equals(w.getPackId()) && w != wolf
        );
        // Each mate within 8 blocks gains 1 point per run, so from this wolf's side a bond rises
        // by at most 1 every 1200 ticks.
        for (PackWolfEntity mate : mates) {
            strengthenBond(mate.getUUID(), 1);
        }
    }

    /**
     * Only long-term fields are written, so the threat, packmate position and resting flag are
     * lost on save.
     */
    public void serializeLongTerm(CompoundTag tag) {
        tag.putInt("scoutChunksCompleted", scoutChunksCompleted);
        tag.putInt("huntActivityTicks", huntActivityTicks);
        tag.putInt("totalKills", totalKills);
        tag.putInt("totalPatrolDistance", totalPatrolDistance);
        tag.putInt("healingsDone", healingsDone);
        tag.putInt("reputationScore", reputationScore);
        ListTag bonds = new ListTag();
        // Each bond is stored as a compound holding "id" and "strength" inside the "packBonds"
        // list.
        packBondsStrength.forEach((uuid, strength) -> {
            CompoundTag e = new CompoundTag();
            e.putUUID("id", uuid);
            e.putInt("strength", strength);
            bonds.add(e);
        });
        tag.put("packBonds", bonds);
    }

    public void deserializeLongTerm(CompoundTag tag) {
        // A missing key falls back to 0 for scout and hunt progress and to 50 for reputation; the
        // other counters rely on getInt's default of 0.
        this.scoutChunksCompleted = tag.contains("scoutChunksCompleted")
            ? tag.getInt("scoutChunksCompleted")
            : 0;
        this.huntActivityTicks = tag.contains("huntActivityTicks")
            ? tag.getInt("huntActivityTicks")
            : 0;
        this.totalKills = tag.getInt("totalKills");
        this.totalPatrolDistance = tag.getInt("totalPatrolDistance");
        this.healingsDone = tag.getInt("healingsDone");
        this.reputationScore = tag.contains("reputationScore")
            ? tag.getInt("reputationScore")
            : 50;
        // Clearing first makes loading replace the bonds already in memory instead of merging with
        // them.
        packBondsStrength.clear();
        if (tag.contains("packBonds", Tag.TAG_LIST)) {
            ListTag bonds = tag.getList("packBonds", Tag.TAG_COMPOUND);
            for (int i = 0; i < bonds.size(); i++) {
                CompoundTag e = bonds.getCompound(i);
                // Loaded strengths are stored exactly as saved, without the 0..100 cap.
                packBondsStrength.put(e.getUUID("id"), e.getInt("strength"));
            }
        }
    }

    public int getScoutChunksCompleted() {
        return scoutChunksCompleted;
    }

    public void incrementScoutChunksCompleted() {
        scoutChunksCompleted++;
    }

    public int getHuntActivityTicks() {
        return huntActivityTicks;
    }

    public void addHuntActivityTicks(int ticks) {
        huntActivityTicks += ticks;
    }

    public int getTotalKills() {
        return totalKills;
    }

    public int getTotalPatrolDistance() {
        return totalPatrolDistance;
    }

    public int getHealingsDone() {
        return healingsDone;
    }

    public int getReputationScore() {
        return reputationScore;
    }

    public void setReputationScore(int score) {
        // Clamps the score to 0..100, so 130 is stored as 100; deserializeLongTerm does not pass
        // through this clamp.
        this.reputationScore = Math.clamp(score, 0, 100);
    }

    public void incrementKills() {
        totalKills++;
    }

    public void addPatrolDistance(int blocks) {
        totalPatrolDistance += blocks;
    }

    public void incrementHealings() {
        healingsDone++;
    }

    /**
     * Returns the map field itself, so changes made by callers alter this memory directly.
     */
    public Map<UUID, Integer> getPackBondsStrength() {
        return packBondsStrength;
    }
}
