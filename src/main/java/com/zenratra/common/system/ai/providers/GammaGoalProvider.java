/*
 * Wires the GAMMA hunter role: five hunting goals plus a melee attack go to the goal selector and
 * one targeting goal to the target selector. Stalk and chase lead at 3, search and return-deposit
 * follow at 4, melee at 5, and rest is the fallback at 6.
 */
package com.zenratra.common.system.ai.providers;

import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.entity.WolfRole;
import com.zenratra.common.system.ai.IRoleGoalProvider;
import com.zenratra.common.system.ai.goals.GammaHuntGoals;
import com.zenratra.common.system.ai.goals.PackWolfMeleeAttackGoal;
import com.zenratra.common.system.ai.goals.PackWolfTargetGoal;

import net.minecraft.world.entity.ai.goal.GoalSelector;

/** Gamma — chasseur : Stalk, Chase, Search, ReturnDeposit, Rest. */
public final class GammaGoalProvider implements IRoleGoalProvider {

    @Override
    public WolfRole getRole() {
        return WolfRole.GAMMA;
    }

    @Override
    public void applyGoals(PackWolfEntity wolf, GoalSelector goalSelector, GoalSelector targetSelector) {
        // Stalk and Chase are tied at 3, so neither preempts the other; both outrank everything
        // else registered here.
        goalSelector.addGoal(3, new GammaHuntGoals.Stalk(wolf));
        goalSelector.addGoal(3, new GammaHuntGoals.Chase(wolf));
        goalSelector.addGoal(4, new GammaHuntGoals.Search(wolf));
        goalSelector.addGoal(4, new GammaHuntGoals.ReturnDeposit(wolf));
        goalSelector.addGoal(6, new GammaHuntGoals.Rest(wolf));
        goalSelector.addGoal(5, new PackWolfMeleeAttackGoal(wolf, 0.8f, 25, 0.35f));
        // Target priority 2 places gamma after beta's 1 and before delta's 3.
        targetSelector.addGoal(2, new PackWolfTargetGoal(wolf, true, false));
    }
}
