/*
 * Holds a wolf in place while its stay order is active, by stopping navigation on start and on
 * every tick.
 */
package com.zenratra.common.entity.goal;

import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.entity.WolfRole;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;

public class PackStayGoal extends Goal {

    private final PackWolfEntity wolf;

    public PackStayGoal(PackWolfEntity wolf) {
        this.wolf = wolf;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (wolf.isStaySuspended()) {
            return false;
        }
        // A DELTA on a scout mission ignores the stay order.
        if (wolf.getRole() == WolfRole.DELTA && wolf.getRoleAi().hasScoutMission()) {
            return false;
        }
        return wolf.isStayOrderActive();
    }

    @Override
    public boolean canContinueToUse() {
        // Rechecked each tick, so lifting the order, suspending stay or starting a scout mission
        // ends the hold at once.
        return canUse();
    }

    @Override
    public void start() {
        wolf.getNavigation().stop();
    }

    @Override
    public void tick() {
        wolf.getNavigation().stop();
    }
}
