/*
 * Sends a wolf back toward its den when its pack's threat level is MEDIUM or above and the wolf
 * stands outside the pack territory. canUse checks the den, the pack, the DELTA scouting
 * exemptions, the threat level and the wolf's position against PackTerritoryData, then stores the
 * den position. canContinueToUse only rechecks that the wolf is still outside the territory, so a
 * falling threat level does not end a return already in progress.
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

public class ReturnOnThreatGoal extends Goal {

    private final PackWolfEntity wolf;
    private BlockPos targetDenPos;

    public ReturnOnThreatGoal(PackWolfEntity wolf) {
        this.wolf = wolf;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        BlockPos denPos = wolf.getDenPos();
        UUID packId = wolf.getPackId();
        if (denPos == null || packId == null) {
            return false;
        }

        // A DELTA that is patrolling or holds a scout mission is left to scout, even under threat.
        if (wolf.getRole() == WolfRole.DELTA) {
            DeltaScoutState state = wolf.getRoleAi().getScoutState();
            if (state == DeltaScoutState.PATROLLING || wolf.getRoleAi().hasScoutMission()) {
                return false;
            }
        }

        if (wolf.level() instanceof ServerLevel serverLevel) {
            ThreatLevel threat = PackTerritoryData.get(serverLevel).getThreatLevel(packId);
            // Compares ordinals, so any ThreatLevel declared at or after MEDIUM qualifies.
            if (threat.ordinal() < ThreatLevel.MEDIUM.ordinal()) {
                return false;
            }
            TerritoryEntry entry = PackTerritoryData.get(serverLevel).getTerritory(packId);
            if (entry == null) {
                return false;
            }
            if (entry.contains(wolf.blockPosition())) {
                return false;
            }
            targetDenPos = denPos;
            return true;
        }
        return false;
    }

    @Override
    public boolean canContinueToUse() {
        if (targetDenPos == null) {
            return false;
        }
        UUID packId = wolf.getPackId();
        // A wolf on a client level or without a pack ends the goal.
        if (packId == null || !(wolf.level() instanceof ServerLevel serverLevel)) {
            return false;
        }
        TerritoryEntry entry = PackTerritoryData.get(serverLevel).getTerritory(packId);
        if (entry == null) {
            return false;
        }
        return !entry.contains(wolf.blockPosition());
    }

    @Override
    public void start() {
        moveToDen();
    }

    @Override
    public void tick() {
        // Re-paths only when the current path has ended or failed while the wolf is still outside,
        // not on every tick.
        if (wolf.getNavigation().isDone()) {
            moveToDen();
        }
    }

    @Override
    public void stop() {
        targetDenPos = null;
    }

    private void moveToDen() {
        if (targetDenPos == null) {
            return;
        }
        // Aims at the horizontal center of the den block, at 1.2 speed.
        wolf.getNavigation().moveTo(
                targetDenPos.getX() + 0.5D,
                targetDenPos.getY(),
                targetDenPos.getZ() + 0.5D,
                1.2D
        );
    }
}
