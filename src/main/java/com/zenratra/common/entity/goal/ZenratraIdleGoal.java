/*
 * Makes an idle wolf wander to random points around its den, with a random pause between walks.
 * canUse starts a wander only when no stay order is active, a den is set and the wolf is not
 * already navigating. The goal lasts while the path runs, and stop sets the next cooldown.
 */
package com.zenratra.common.entity.goal;

import com.zenratra.common.entity.PackWolfEntity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Wander goal: the wolf paces randomly within WANDER_RADIUS blocks of its den
 * position on each axis.
 */
public class ZenratraIdleGoal extends Goal {

    private static final int WANDER_RADIUS = 20;
    private static final double WANDER_SPEED = 0.7;
    private static final int MAX_ATTEMPTS = 10;

    private final PackWolfEntity wolf;
    private int cooldown = 0;

    public ZenratraIdleGoal(PackWolfEntity wolf) {
        this.wolf = wolf;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // The cooldown counts down only through canUse calls, by one per check while the goal is
        // idle.
        if (cooldown > 0) {
            cooldown--;
            return false;
        }
        if (wolf.isStayOrderActive()) return false;
        if (wolf.getDenPos() == null) return false;
        // Already moving somewhere; don't override the current path.
        if (!wolf.getNavigation().isDone()) return false;
        return tryStartWander();
    }

    @Override
    public boolean canContinueToUse() {
        return !wolf.getNavigation().isDone();
    }

    @Override
    public void stop() {
        cooldown = 40 + wolf.getRandom().nextInt(200); // 2–12 s cooldown between wanders
        wolf.getNavigation().stop();
    }

    private boolean tryStartWander() {
        BlockPos den = wolf.getDenPos();
        if (den == null) return false;
        RandomSource rng = wolf.getRandom();
        for (int i = 0; i < MAX_ATTEMPTS; i++) {
            // nextDouble returns a value in [0, 1), giving offsets from -20 up to just under 20.
            // For example, 0.9 gives 0.4 × 40 = 16 blocks east of the den.
            double dx = (rng.nextDouble() - 0.5) * WANDER_RADIUS * 2;
            double dz = (rng.nextDouble() - 0.5) * WANDER_RADIUS * 2;
            double x = den.getX() + dx;
            // Targets the wolf's current height, not the den's.
            double y = wolf.getY();
            double z = den.getZ() + dz;
            // moveTo returns false when no path is found, so up to MAX_ATTEMPTS points are tried
            // before canUse gives up for this check.
            if (wolf.getNavigation().moveTo(x, y, z, WANDER_SPEED)) {
                return true;
            }
        }
        return false;
    }
}
