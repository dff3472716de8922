/*
 * Drives a rallied wolf toward the player whose UUID is stored as its rally target, and ends the
 * rally once it arrives. canUse resolves that player and caches it for canContinueToUse, start and
 * tick. tick re-paths every tick, and on arrival within ARRIVAL_RANGE it clears the rally flag and
 * the target id, which makes canContinueToUse fail so that stop resets the tail and navigation. A
 * stay order overrides the rally throughout.
 */
package com.zenratra.common.entity.goal;

import com.zenratra.common.entity.PackWolfEntity;

import java.util.EnumSet;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public class FollowAlphaGoal extends Goal {

    private static final double ARRIVAL_RANGE = 3.0;
    private static final double FOLLOW_SPEED = 1.3;

    private final PackWolfEntity wolf;
    private Player alphaPlayer;

    public FollowAlphaGoal(PackWolfEntity wolf) {
        this.wolf = wolf;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (wolf.isStayOrderActive() || !wolf.isRallied()) {
            return false;
        }
        Player alpha = resolveRallyTarget();
        // A target that cannot be resolved clears the rally flag, so later checks exit at the
        // first test. This happens when there is no id, the level is not a server level, the
        // entity is absent or it is not a player.
        if (alpha == null) {
            wolf.setRallied(false);
            return false;
        }
        this.alphaPlayer = alpha;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        if (wolf.isStayOrderActive() || !wolf.isRallied() || alphaPlayer == null) {
            return false;
        }
        if (!alphaPlayer.isAlive() || alphaPlayer.isRemoved()) {
            return false;
        }
        // Stop following once arrived.
        return wolf.distanceTo(alphaPlayer) > ARRIVAL_RANGE;
    }

    @Override
    public void start() {
        if (alphaPlayer != null) {
            wolf.getNavigation().moveTo(alphaPlayer, FOLLOW_SPEED);
        }
    }

    @Override
    public void tick() {
        if (alphaPlayer == null) {
            return;
        }

        // Re-issued every tick because the player moves, which would leave a path computed once in
        // start out of date.
        wolf.getNavigation().moveTo(alphaPlayer, FOLLOW_SPEED);
        wolf.getLookControl().setLookAt(alphaPlayer, 30.0F, 30.0F);

        if (wolf.distanceTo(alphaPlayer) <= ARRIVAL_RANGE) {
            // Arrived: wag tail and clear the rally.
            wolf.setTailWagging(true);
            wolf.setRallied(false);
            wolf.setRallyTargetId(null);
            wolf.getNavigation().stop();
        }
    }

    @Override
    public void stop() {
        wolf.setTailWagging(false);
        alphaPlayer = null;
        wolf.getNavigation().stop();
    }

    @Nullable
    private Player resolveRallyTarget() {
        UUID targetId = wolf.getRallyTargetId();
        // Lookups happen only on the server; on a client level this returns null.
        if (targetId == null || !(wolf.level() instanceof ServerLevel level)) {
            return null;
        }
        Entity entity = level.getEntity(targetId);
        return entity instanceof Player player ? player : null;
    }
}
