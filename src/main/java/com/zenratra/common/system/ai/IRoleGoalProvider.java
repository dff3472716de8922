/*
 * Contract for a per-role goal set: a provider names its role and adds goals to the selectors it
 * is given.
 */
package com.zenratra.common.system.ai;

import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.entity.WolfRole;

import net.minecraft.world.entity.ai.goal.GoalSelector;

public interface IRoleGoalProvider {
    WolfRole getRole();

    void applyGoals(PackWolfEntity wolf, GoalSelector goalSelector, GoalSelector targetSelector);
}
