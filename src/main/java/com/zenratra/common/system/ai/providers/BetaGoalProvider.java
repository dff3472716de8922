/*
 * Wires the BETA guard role into a wolf's two goal selectors: intercept, patrol and den-guard
 * movement goals plus a melee attack on the goal selector, and one targeting goal on the target
 * selector. When goals compete for the same control flags, the lower priority number wins.
 */
package com.zenratra.common.system.ai.providers;

import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.entity.WolfRole;
import com.zenratra.common.system.ai.IRoleGoalProvider;
import com.zenratra.common.system.ai.goals.BetaGuardDenGoal;
import com.zenratra.common.system.ai.goals.BetaInterceptGoal;
import com.zenratra.common.system.ai.goals.BetaPatrolGoal;
import com.zenratra.common.system.ai.goals.PackWolfMeleeAttackGoal;
import com.zenratra.common.system.ai.goals.PackWolfTargetGoal;

import net.minecraft.world.entity.ai.goal.GoalSelector;

/** Beta — garde : interception, patrouille, garde de la tanière, mêlée. */
public final class BetaGoalProvider implements IRoleGoalProvider {

    @Override
    public WolfRole getRole() {
        return WolfRole.BETA;
    }

    @Override
    public void applyGoals(PackWolfEntity wolf, GoalSelector goalSelector, GoalSelector targetSelector) {
        // Intercept and patrol share priority 3, so neither preempts the other once running;
        // den-guard at 4 yields to both.
        goalSelector.addGoal(3, new BetaInterceptGoal(wolf));
        goalSelector.addGoal(3, new BetaPatrolGoal(wolf));
        goalSelector.addGoal(4, new BetaGuardDenGoal(wolf));
        // Melee at 5 ranks below all three guard goals, so it gives way to any of them that
        // competes for the same flags.
        goalSelector.addGoal(5, new PackWolfMeleeAttackGoal(wolf, 1.0f, 20, 0.15f));
        // Priority 1 is the lowest number used for any target goal among these providers.
        targetSelector.addGoal(1, new PackWolfTargetGoal(wolf, false, true));
    }
}
