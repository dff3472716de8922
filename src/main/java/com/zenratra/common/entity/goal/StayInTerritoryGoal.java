/*
 * Pulls a wolf back toward its den once it strays near the edge of its pack's territory radius.
 * canUse resolves the radius from PackTerritoryData, using 64 when none is available and at most
 * 20 for a PUP, and caches it with the den position. The goal fires at 90% of the radius, and
 * canContinueToUse keeps it running with that cached radius until the wolf is within 55% of it.
 * tick re-paths whenever navigation finishes early, and scouting DELTA wolves are exempt.
 */
package com.zenratra.common.entity.goal;

import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.entity.WolfRole;
import com.zenratra.common.system.ai.DeltaScoutState;
import com.zenratra.common.territory.PackTerritoryData;
import com.zenratra.common.territory.TerritoryEntry;
import com.zenratra.common.territory.ThreatLevel;

import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

public class StayInTerritoryGoal extends Goal {

    private static final double RETURN_RATIO = 0.9;

    private final PackWolfEntity wolf;
    private BlockPos targetDenPos;
    /**
     * Set by canUse for use in canContinueToUse; 64 is only the value before the first check.
     */
    private int territoryRadius = 64;

    public StayInTerritoryGoal(PackWolfEntity wolf) {
        this.wolf = wolf;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // A DELTA that is patrolling, investigating or reporting, or that holds a scout mission,
        // may roam past the border.
        if (wolf.getRole() == WolfRole.DELTA && isScoutRoaming()) {
            return false;
        }
        if (wolf.getRole() == WolfRole.DELTA && wolf.getRoleAi().hasScoutMission()) {
            return false;
        }
        BlockPos denPos = wolf.getDenPos();
        if (denPos == null) {
            return false;
        }
        applyThreatHooks(denPos);

        this.territoryRadius = resolveTerritoryRadius(denPos);
        // With this cap, a PUP starts returning beyond 18 blocks and stops within 11.
        if (wolf.getRole() == WolfRole.PUP) {
            this.territoryRadius = Math.min(this.territoryRadius, 20);
        }

        // Distances are compared squared to avoid square roots. With radius 64, hardLimit is 4096
        // and threshold is 4096 × 0.81 = 3317.76, so the goal starts beyond 57.6 blocks from the
        // den center.
        double hardLimit = this.territoryRadius * this.territoryRadius;
        double threshold = hardLimit * RETURN_RATIO * RETURN_RATIO;

        if (wolf.distanceToSqr(Vec3.atCenterOf(denPos)) < threshold) {
            return false;
        }

        this.targetDenPos = denPos;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        if (this.targetDenPos == null) {
            return false;
        }
        // With radius 64 the goal continues while the squared distance exceeds 35.2² ≈ 1239. A
        // wolf turned around at 57.6 blocks therefore walks in to about 35 blocks before the goal
        // stops.
        double dist = wolf.distanceToSqr(Vec3.atCenterOf(this.targetDenPos));
        // Hysteresis: keep returning until well inside the territory.
        return dist > (this.territoryRadius * 0.55) * (this.territoryRadius * 0.55);
    }

    @Override
    public void start() {
        moveTowardsDen();
    }

    @Override
    public void tick() {
        if (wolf.getNavigation().isDone()) {
            moveTowardsDen();
        }
    }

    @Override
    public void stop() {
        this.targetDenPos = null;
        wolf.getNavigation().stop();
    }

    /**
     * Falls back to 64 on a client level, for a wolf without a pack, or when the pack has no
     * territory entry.
     */
    private int resolveTerritoryRadius(BlockPos denPos) {
        if (!(wolf.level() instanceof ServerLevel serverLevel)) {
            return 64;
        }
        UUID packId = wolf.getPackId();
        if (packId != null) {
            TerritoryEntry territory = PackTerritoryData.get(serverLevel).getTerritory(packId);
            if (territory != null) {
                return territory.radius();
            }
        }
        return 64;
    }

    private void moveTowardsDen() {
        if (this.targetDenPos == null) {
            return;
        }
        wolf.getNavigation().moveTo(
                this.targetDenPos.getX() + 0.5D,
                this.targetDenPos.getY(),
                this.targetDenPos.getZ() + 0.5D,
                1.0D
        );
    }

    private void applyThreatHooks(BlockPos denPos) {
        if (!(wolf.level() instanceof ServerLevel serverLevel)) {
            return;
        }
        UUID packId = wolf.getPackId();
        if (packId == null) {
            return;
        }
        ThreatLevel threat = PackTerritoryData.get(serverLevel).getThreatLevel(packId);
        if (threat == ThreatLevel.HIGH) {
        }
        if (threat == ThreatLevel.MEDIUM && wolf.getRole() == WolfRole.BETA) {
        }
    }

    private boolean isScoutRoaming() {
        DeltaScoutState state = wolf.getRoleAi().getScoutState();
        return state == DeltaScoutState.PATROLLING
                || state == DeltaScoutState.INVESTIGATING
                || state == DeltaScoutState.REPORTING;
    }
}
