/*
 * Wires the ZETA role: following a mentor, exploring nearby, playing, and wandering near the den,
 * each at its own priority from 4 to 7. No targeting goal is added.
 */
package com.zenratra.common.system.ai.providers;

import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.entity.WolfRole;
import com.zenratra.common.system.ai.IRoleGoalProvider;
import com.zenratra.common.system.ai.goals.RoleWanderNearDenGoal;

import net.minecraft.world.entity.ai.goal.GoalSelector;

/** Zeta — exploration : suit un mentor, explore, joue, wander near den. */
public final class ZetaGoalProvider implements IRoleGoalProvider {

    @Override
    public WolfRole getRole() {
        return WolfRole.ZETA;
    }

    @Override
    public void applyGoals(PackWolfEntity wolf, GoalSelector goalSelector, GoalSelector targetSelector) {
        goalSelector.addGoal(4, new com.zenratra.common.system.ai.goals.ZetaFollowMentorGoal(wolf));
        goalSelector.addGoal(5, new com.zenratra.common.system.ai.goals.ZetaExploreNearbyGoal(wolf));
        goalSelector.addGoal(6, new com.zenratra.common.system.ai.goals.ZetaPlayGoal(wolf));
        // Priority 7 is the largest number any provider here uses, so this wander runs only when
        // no other goal claims the same flags.
        goalSelector.addGoal(7, new RoleWanderNearDenGoal(wolf, 20, 0.8));
    }
}
