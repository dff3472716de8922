/*
 * Sends an idle pack wolf to a random block around its den, but only when it has a den, is not
 * under a stay order and is not already navigating. The goal runs until navigation finishes. stop
 * then sets a random cooldown and halts the wolf.
 */
package com.zenratra.common.system.ai.goals;

import com.zenratra.common.entity.PackWolfEntity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Wanders within a radius of the den when idle.
 */
public class RoleWanderNearDenGoal extends Goal {

    private final PackWolfEntity wolf;
    private final int radius;
    private final double speed;
    private int cooldown;

    public RoleWanderNearDenGoal(PackWolfEntity wolf, int radius, double speed) {
        this.wolf = wolf;
        this.radius = radius;
        this.speed = speed;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (wolf.isStayOrderActive()) {
            return false;
        }
        // The cooldown is counted in canUse calls, not game ticks.
        if (cooldown > 0) {
            cooldown--;
            return false;
        }
        if (wolf.getDenPos() == null) {
            return false;
        }
        if (!wolf.getNavigation().isDone()) {
            return false;
        }
        return tryWander();
    }

    @Override
    public boolean canContinueToUse() {
        return !wolf.getNavigation().isDone();
    }

    @Override
    public void stop() {
        // Gives a pause of 40 to 159 calls before the next wander.
        cooldown = 40 + wolf.getRandom().nextInt(120);
        wolf.getNavigation().stop();
    }

    private boolean tryWander() {
        BlockPos den = wolf.getDenPos();
        if (den == null) {
            return false;
        }
        RandomSource random = wolf.getRandom();
        for (int i = 0; i < 8; i++) {
            // Offsets span -radius to radius on each axis; for example, radius 6 gives nextInt(13)
            // - 6, which is -6 to 6. Height stays at the den's.
            int dx = random.nextInt(radius * 2 + 1) - radius;
            int dz = random.nextInt(radius * 2 + 1) - radius;
            BlockPos target = den.offset(dx, 0, dz);
            // Up to eight positions are tried, and the first one navigation accepts starts the
            // goal.
            if (wolf.getNavigation().moveTo(target.getX() + 0.5, target.getY(), target.getZ() + 0.5, speed)) {
                return true;
            }
        }
        return false;
    }
}
