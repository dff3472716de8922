/*
 * Wires the DELTA scout role: five scouting goals plus a melee attack go to the goal selector and
 * one targeting goal to the target selector. Priorities run from the mission at 1 down to rest at
 * 6, with investigate and report tied at 3.
 */
package com.zenratra.common.system.ai.providers;

import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.entity.WolfRole;
import com.zenratra.common.system.ai.IRoleGoalProvider;
import com.zenratra.common.system.ai.goals.DeltaScoutGoals;
import com.zenratra.common.system.ai.goals.PackWolfMeleeAttackGoal;
import com.zenratra.common.system.ai.goals.PackWolfTargetGoal;

import net.minecraft.world.entity.ai.goal.GoalSelector;

/** Delta — éclaireur : ScoutMission, Investigate, Patrol, Rest, Report. */
public final class DeltaGoalProvider implements IRoleGoalProvider {

    @Override
    public WolfRole getRole() {
        return WolfRole.DELTA;
    }

    @Override
    public void applyGoals(PackWolfEntity wolf, GoalSelector goalSelector, GoalSelector targetSelector) {
        // Priority 1 outranks every other goal-selector entry added by the providers in this
        // package.
        goalSelector.addGoal(1, new DeltaScoutGoals.ScoutMission(wolf));
        goalSelector.addGoal(3, new DeltaScoutGoals.Investigate(wolf));
        goalSelector.addGoal(3, new DeltaScoutGoals.Report(wolf));
        goalSelector.addGoal(4, new DeltaScoutGoals.Patrol(wolf));
        goalSelector.addGoal(6, new DeltaScoutGoals.Rest(wolf));
        // Added after Rest, but its rank comes from its number, 5, not from call order, so it
        // still outranks Rest at 6.
        goalSelector.addGoal(5, new PackWolfMeleeAttackGoal(wolf, 0.9f, 22, 0.5f));
        targetSelector.addGoal(3, new PackWolfTargetGoal(wolf, true, false));
    }
}
