/*
 * Wires the EPSILON healer role: four healing and support goals plus a melee attack go to the goal
 * selector and one targeting goal to the target selector. Seeking injured packmates at 3 outranks
 * healing at 4, and idling near the den at 6 is the fallback.
 */
package com.zenratra.common.system.ai.providers;

import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.entity.WolfRole;
import com.zenratra.common.system.ai.IRoleGoalProvider;
import com.zenratra.common.system.ai.goals.EpsilonHealGoals;
import com.zenratra.common.system.ai.goals.PackWolfMeleeAttackGoal;
import com.zenratra.common.system.ai.goals.PackWolfTargetGoal;

import net.minecraft.world.entity.ai.goal.GoalSelector;

/** Epsilon — soigneur : SeekInjured, Heal, MoraleSupport, IdleNearDen. */
public final class EpsilonGoalProvider implements IRoleGoalProvider {

    @Override
    public WolfRole getRole() {
        return WolfRole.EPSILON;
    }

    @Override
    public void applyGoals(PackWolfEntity wolf, GoalSelector goalSelector, GoalSelector targetSelector) {
        goalSelector.addGoal(3, new EpsilonHealGoals.SeekInjured(wolf));
        goalSelector.addGoal(4, new EpsilonHealGoals.Heal(wolf));
        goalSelector.addGoal(5, new EpsilonHealGoals.MoraleSupport(wolf));
        goalSelector.addGoal(6, new EpsilonHealGoals.IdleNearDen(wolf));
        // Melee shares priority 5 with MoraleSupport, so neither interrupts the other once
        // started.
        goalSelector.addGoal(5, new PackWolfMeleeAttackGoal(wolf, 0.6f, 25, 0.4f));
        // Target priority 4 is the highest number among the providers' target goals, ranking below
        // beta, gamma and delta.
        targetSelector.addGoal(4, new PackWolfTargetGoal(wolf, true, false));
    }
}
