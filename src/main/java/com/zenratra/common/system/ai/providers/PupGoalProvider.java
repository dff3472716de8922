/*
 * Gives the PUP role a single goal, wandering near the den at priority 5; the target selector is
 * left untouched.
 */
package com.zenratra.common.system.ai.providers;

import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.entity.WolfRole;
import com.zenratra.common.system.ai.IRoleGoalProvider;
import com.zenratra.common.system.ai.goals.RoleWanderNearDenGoal;

import net.minecraft.world.entity.ai.goal.GoalSelector;

/** Pup — junior : erre près de la tanière. */
public final class PupGoalProvider implements IRoleGoalProvider {

    @Override
    public WolfRole getRole() {
        return WolfRole.PUP;
    }

    @Override
    public void applyGoals(PackWolfEntity wolf, GoalSelector goalSelector, GoalSelector targetSelector) {
        // Its arguments 10 and 0.5 are the smallest given to RoleWanderNearDenGoal by any provider
        // here.
        goalSelector.addGoal(5, new RoleWanderNearDenGoal(wolf, 10, 0.5));
    }
}
