/*
 * Holds the mutable per-wolf AI state for every role in one object: Beta combat and guard data,
 * Gamma hunt progress and carried meat, Delta scout missions, Epsilon healing and support, and a
 * morale-play timer. Most members are plain accessors, but the scout section forms a small mission
 * queue. An order target sits at the head, a deque holds further chunk centres, and an observation
 * centre takes priority while it is set. Callers add targets with enqueueScoutTarget, read the
 * current goal with getActiveScoutTarget and call advanceScoutQueue when an observation ends. Hunt
 * and scout state setters log through ZenratraDebug only on a real change.
 */
package com.zenratra.common.system.ai;

import com.zenratra.common.entity.WolfRole;
import com.zenratra.common.system.combat.WolvCraftCombatState;
import com.zenratra.common.util.debug.ZenratraDebug;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

/**
 * Per-wolf AI state for all roles. Stored on {@code PackWolfEntity}.
 */
public final class PackWolfRoleAiState {
    // ── Beta combat ──────────────────────────────────────────────────────────
    private WolvCraftCombatState combatState = WolvCraftCombatState.IDLE;
    @Nullable private Entity combatTarget;

    // ── Gamma hunt ───────────────────────────────────────────────────────────
    private GammaHuntState huntState = GammaHuntState.RESTING;
    @Nullable private Entity currentPrey;
    /**
     * Always kept within 0..5, because every write goes through setMeatCarried, which clamps.
     */
    private int meatCarried;
    /**
     * One-shot flag: set by setFirstStrikeBonus and cleared the first time consumeFirstStrikeBonus
     * reads it.
     */
    private boolean firstStrikeBonus;
    private int huntSearchTicks;
    private int huntRestTicks;
    private long lastHuntStartTick;

    // ── Beta guard ───────────────────────────────────────────────────────────
    @Nullable private BlockPos guardPos;
    private float guardAngle;
    private int guardRecalcCooldown;
    private boolean defendOrderGuard;

    // ── Delta scout ────────────────────────────────────────────────────────────
    private DeltaScoutState scoutState = DeltaScoutState.PATROLLING;
    @Nullable private BlockPos investigationTarget;
    @Nullable private BlockPos scoutOrderTarget;
    /**
     * Holds only the targets after the current one. The head of the mission lives in
     * scoutOrderTarget, not in this deque.
     */
    private final Deque<BlockPos> scoutQueue = new ArrayDeque<>();
    private int scoutObserveTicksRemaining;
    @Nullable private BlockPos scoutObserveChunkCenter;
    /**
     * The getter returns this same list, so callers add to and clear it in place.
     */
    private final List<Component> discoveredThreats = new ArrayList<>();
    private long lastReportTime;
    private int scoutWaypoint;
    private int scoutRestTicks;
    private int scoutTravelTicks;
    /**
     * Integer.MIN_VALUE means no travel target yet. The first tickScoutTravel call for any real
     * chunk therefore counts as a change and starts the count at zero.
     */
    private int scoutTravelTargetCx = Integer.MIN_VALUE;
    private int scoutTravelTargetCz = Integer.MIN_VALUE;

    // ── Epsilon support ───────────────────────────────────────────────────────
    @Nullable private UUID healingPatientId;
    private int healingTicks;
    private int moraleSupportCooldown;
    @Nullable private UUID moraleSupportTarget;
    private int coordinationCooldown;

    // ── Debug ────────────────────────────────────────────────────────────────
    private boolean forceHuntDebug;

    // ── Morale play ──────────────────────────────────────────────────────────
    private int moralePlayTicks;
    @Nullable private UUID moralePlayPartnerId;

    public WolvCraftCombatState getCombatState() { return combatState; }
    public void setCombatState(WolvCraftCombatState s) { this.combatState = s; }

    @Nullable public Entity getCombatTarget() { return combatTarget; }
    public void setCombatTarget(@Nullable Entity e) { this.combatTarget = e; }

    public GammaHuntState getHuntState() { return huntState; }
    /**
     * The state is assigned whether or not it changed. wolfName and reason are used only in the
     * log line, which is written only on an actual transition.
     */
    public void setHuntState(GammaHuntState s, String wolfName, String reason) {
        if (s != this.huntState) {
            ZenratraDebug.log("ai", "Gamma {} hunt {} -> {} ({})", wolfName, this.huntState, s, reason);
        }
        this.huntState = s;
    }

    @Nullable public Entity getCurrentPrey() { return currentPrey; }
    public void setCurrentPrey(@Nullable Entity e) { this.currentPrey = e; }

    public int getMeatCarried() { return meatCarried; }
    /**
     * Clamps rather than rejects. For example, with 4 carried, addMeat(3) gives 7 and stores 5,
     * and a negative result stores 0.
     */
    public void setMeatCarried(int count) { this.meatCarried = Math.max(0, Math.min(5, count)); }
    public void addMeat(int count) { setMeatCarried(meatCarried + count); }

    /**
     * Returns true at most once for each setFirstStrikeBonus(true); later calls return false until
     * the flag is set again.
     */
    public boolean consumeFirstStrikeBonus() {
        if (!firstStrikeBonus) return false;
        firstStrikeBonus = false;
        return true;
    }
    public void setFirstStrikeBonus(boolean v) { this.firstStrikeBonus = v; }

    public int getHuntSearchTicks() { return huntSearchTicks; }
    public void setHuntSearchTicks(int t) { this.huntSearchTicks = t; }

    public int getHuntRestTicks() { return huntRestTicks; }
    public void setHuntRestTicks(int t) { this.huntRestTicks = t; }

    public long getLastHuntStartTick() { return lastHuntStartTick; }
    public void setLastHuntStartTick(long t) { this.lastHuntStartTick = t; }

    @Nullable public BlockPos getGuardPos() { return guardPos; }
    public void setGuardPos(@Nullable BlockPos pos) { this.guardPos = pos; }

    public float getGuardAngle() { return guardAngle; }
    public void setGuardAngle(float a) { this.guardAngle = a; }

    public int getGuardRecalcCooldown() { return guardRecalcCooldown; }
    public void setGuardRecalcCooldown(int t) { this.guardRecalcCooldown = t; }

    public boolean isDefendOrderGuard() { return defendOrderGuard; }
    public void setDefendOrderGuard(boolean v) { this.defendOrderGuard = v; }

    public DeltaScoutState getScoutState() { return scoutState; }
    /**
     * The log line prints the current investigationTarget, so setting the target before the state
     * puts the new target in the log.
     */
    public void setScoutState(DeltaScoutState s, String wolfName) {
        if (s != this.scoutState) {
            ZenratraDebug.log("ai", "Delta {} scout -> {} target={}", wolfName, s, investigationTarget);
        }
        this.scoutState = s;
    }

    @Nullable public BlockPos getInvestigationTarget() { return investigationTarget; }
    public void setInvestigationTarget(@Nullable BlockPos pos) { this.investigationTarget = pos; }

    @Nullable public BlockPos getScoutOrderTarget() { return scoutOrderTarget; }
    public void setScoutOrderTarget(@Nullable BlockPos pos) { this.scoutOrderTarget = pos; }

    public boolean hasScoutMission() {
        // An observation centre left set with zero ticks remaining does not count as an active
        // mission on its own.
        return scoutOrderTarget != null || !scoutQueue.isEmpty() || scoutObserveTicksRemaining > 0;
    }

    /**
     * Leaves scoutState, investigationTarget and discoveredThreats untouched; only the queue, the
     * observation and the travel counter are reset.
     */
    public void clearScoutMission() {
        scoutOrderTarget = null;
        scoutQueue.clear();
        scoutObserveTicksRemaining = 0;
        scoutObserveChunkCenter = null;
        resetScoutTravel();
    }

    public void resetScoutTravel() {
        scoutTravelTicks = 0;
        scoutTravelTargetCx = Integer.MIN_VALUE;
        scoutTravelTargetCz = Integer.MIN_VALUE;
    }

    /**
     * Counts consecutive calls aimed at the same chunk. For example, calls with (3,4), (3,4),
     * (3,4) leave the count at 0, 1 and 2, and a call with (3,5) resets it to 0.
     */
    public void tickScoutTravel(int targetCx, int targetCz) {
        if (targetCx != scoutTravelTargetCx || targetCz != scoutTravelTargetCz) {
            scoutTravelTargetCx = targetCx;
            scoutTravelTargetCz = targetCz;
            scoutTravelTicks = 0;
            return;
        }
        scoutTravelTicks++;
    }

    public int getScoutTravelTicks() { return scoutTravelTicks; }

    public void enqueueScoutTarget(BlockPos chunkCenter) {
        // The first target goes straight into scoutOrderTarget when nothing is pending; later ones
        // are appended. Enqueuing A, B and C gives order A and queue [B, C].
        if (scoutOrderTarget == null && scoutQueue.isEmpty()) {
            scoutOrderTarget = chunkCenter;
        } else {
            scoutQueue.addLast(chunkCenter);
        }
    }

    public void enqueueScoutTargets(List<BlockPos> targets) {
        for (BlockPos target : targets) {
            enqueueScoutTarget(target);
        }
    }

    @Nullable
    public BlockPos getActiveScoutTarget() {
        // Priority is observation centre, then order target, then the deque head. The head is
        // reachable only if scoutOrderTarget was cleared while queued targets remained. Returns
        // null when all three are empty.
        if (scoutObserveChunkCenter != null) {
            return scoutObserveChunkCenter;
        }
        if (scoutOrderTarget != null) {
            return scoutOrderTarget;
        }
        return scoutQueue.peekFirst();
    }

    /** Ends the current observation and moves on to the next queued scout target. */
    public void advanceScoutQueue() {
        scoutObserveChunkCenter = null;
        scoutObserveTicksRemaining = 0;
        resetScoutTravel();
        // Drops the finished order target and promotes the next queued one. Order A with queue [B,
        // C] becomes order B with queue [C]. With an empty queue, the mission ends with no target.
        if (scoutOrderTarget != null) {
            scoutOrderTarget = null;
            if (!scoutQueue.isEmpty()) {
                scoutOrderTarget = scoutQueue.pollFirst();
            }
            return;
        }
        // With no order target, the queue head is promoted instead, so queued targets are not
        // skipped.
        if (!scoutQueue.isEmpty()) {
            scoutOrderTarget = scoutQueue.pollFirst();
        }
    }

    public int getScoutObserveTicksRemaining() { return scoutObserveTicksRemaining; }
    public void setScoutObserveTicksRemaining(int ticks) { this.scoutObserveTicksRemaining = ticks; }

    @Nullable public BlockPos getScoutObserveChunkCenter() { return scoutObserveChunkCenter; }
    public void setScoutObserveChunkCenter(@Nullable BlockPos pos) { this.scoutObserveChunkCenter = pos; }

    public int scoutQueueSize() {
        // Counts the order target plus queued targets; an observation centre is not included.
        return scoutQueue.size() + (scoutOrderTarget != null ? 1 : 0);
    }

    public List<BlockPos> getScoutQueueSnapshot() {
        // Built as a new list with the order target first, then the queue in order, so changes to
        // the result do not alter the queue.
        List<BlockPos> out = new ArrayList<>();
        if (scoutOrderTarget != null) {
            out.add(scoutOrderTarget);
        }
        out.addAll(scoutQueue);
        return out;
    }

    public List<Component> getDiscoveredThreats() { return discoveredThreats; }

    public long getLastReportTime() { return lastReportTime; }
    public void setLastReportTime(long t) { this.lastReportTime = t; }

    public int getScoutWaypoint() { return scoutWaypoint; }
    public void setScoutWaypoint(int w) { this.scoutWaypoint = w; }

    public int getScoutRestTicks() { return scoutRestTicks; }
    public void setScoutRestTicks(int t) { this.scoutRestTicks = t; }

    @Nullable public UUID getHealingPatientId() { return healingPatientId; }
    public void setHealingPatientId(@Nullable UUID id) { this.healingPatientId = id; }

    public int getHealingTicks() { return healingTicks; }
    public void setHealingTicks(int t) { this.healingTicks = t; }

    public int getMoraleSupportCooldown() { return moraleSupportCooldown; }
    public void setMoraleSupportCooldown(int t) { this.moraleSupportCooldown = t; }

    @Nullable public UUID getMoraleSupportTarget() { return moraleSupportTarget; }
    public void setMoraleSupportTarget(@Nullable UUID id) { this.moraleSupportTarget = id; }

    /**
     * Play is active while ticks remain. tickMoralePlay stops at zero, but the partner id stays
     * until clearMoralePlay.
     */
    public boolean isMoralePlayActive() { return moralePlayTicks > 0; }
    public void startMoralePlay(int ticks, UUID partnerId) {
        this.moralePlayTicks = ticks;
        this.moralePlayPartnerId = partnerId;
    }
    public void tickMoralePlay() { if (moralePlayTicks > 0) moralePlayTicks--; }
    public void clearMoralePlay() { moralePlayTicks = 0; moralePlayPartnerId = null; }
    @Nullable public UUID getMoralePlayPartnerId() { return moralePlayPartnerId; }

    public boolean isForceHuntDebug() { return forceHuntDebug; }
    public void setForceHuntDebug(boolean v) { this.forceHuntDebug = v; }

    public int getCoordinationCooldown() { return coordinationCooldown; }
    public void setCoordinationCooldown(int t) { this.coordinationCooldown = t; }

    /** Short label for the wolf's current AI state, depending on its role. */
    public String getDisplayAiState(WolfRole role) {
        return switch (role) {
            case GAMMA -> huntState.name();
            case DELTA -> scoutState.name();
            // Beta shows its combat state unless it is IDLE, then GUARDING if a guard position is
            // set, otherwise PATROLLING. Epsilon shows HEALING while a patient id is set. Roles
            // not listed show IDLE.
            case BETA -> combatState != WolvCraftCombatState.IDLE
                    ? combatState.name() : (guardPos != null ? "GUARDING" : "PATROLLING");
            case EPSILON -> healingPatientId != null ? "HEALING" : "SUPPORT";
            default -> "IDLE";
        };
    }
}
