/*
 * Occasionally sends a wolf to a random point 20 to 30 blocks from its den. It needs a pack and a
 * den, at least 30 hunger, no stay order and no path already in progress. The outing ends when the
 * path finishes, when any mob has hurt the wolf, or after more than 3600 ticks counted in tick.
 */
package com.zenratra.common.system.ai.goals;

import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.territory.PackTerritoryData;
import com.zenratra.common.territory.TerritoryEntry;

import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Zeta occasionally walks out from the den to explore nearby.
 */
public class ZetaExploreNearbyGoal extends Goal {

    /**
     * Three minutes at 20 ticks per second, i.e. 3600 ticks.
     */
    private static final int MAX_DURATION_TICKS = 20 * 60 * 3;

    private final PackWolfEntity wolf;
    private int exploreTicks;
    private BlockPos exploreTarget;

    public ZetaExploreNearbyGoal(PackWolfEntity wolf) {
        this.wolf = wolf;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (wolf.isStayOrderActive() || wolf.getHunger() < 30) {
            return false;
        }
        if (wolf.getDenPos() == null || wolf.getPackId() == null) {
            return false;
        }
        if (!wolf.getNavigation().isDone()) {
            return false;
        }
        // Once the other checks pass, only about one call in eight goes on to pick a target.
        if (wolf.getRandom().nextInt(8) != 0) {
            return false;
        }
        return pickExploreTarget();
    }

    @Override
    public boolean canContinueToUse() {
        if (exploreTicks > MAX_DURATION_TICKS) {
            return false;
        }
        // Any recorded last attacker ends the outing.
        if (wolf.getLastHurtByMob() != null) {
            return false;
        }
        return !wolf.getNavigation().isDone();
    }

    @Override
    public void start() {
        exploreTicks = 0;
    }

    @Override
    public void tick() {
        exploreTicks++;
    }

    @Override
    public void stop() {
        wolf.getNavigation().stop();
        exploreTarget = null;
    }

    private boolean pickExploreTarget() {
        BlockPos den = wolf.getDenPos();
        if (den == null) {
            return false;
        }
        int radius = 48;
        UUID packId = wolf.getPackId();
        if (wolf.level() instanceof ServerLevel serverLevel && packId != null) {
            TerritoryEntry territory = PackTerritoryData.get(serverLevel).getTerritory(packId);
            if (territory != null) {
                radius = territory.radius() + 10;
            }
        }
        int dist = 20 + wolf.getRandom().nextInt(11);
        double angle = wolf.getRandom().nextDouble() * Math.PI * 2;
        // The heading is random and the cast truncates toward zero: distance 25 at angle 0 gives
        // dx 25, dz 0. The target keeps the den's height.
        int dx = (int) (Math.cos(angle) * dist);
        int dz = (int) (Math.sin(angle) * dist);
        exploreTarget = den.offset(dx, 0, dz);
        // Returns whether navigation accepted the path, so an unreachable point leaves the goal
        // unstarted.
        return wolf.getNavigation().moveTo(exploreTarget.getX() + 0.5, exploreTarget.getY(), exploreTarget.getZ() + 0.5, 0.9);
    }
}
