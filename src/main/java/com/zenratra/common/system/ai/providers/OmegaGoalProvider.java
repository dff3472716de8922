/*
 * Wires the OMEGA role: following a packmate, wandering near the den, and a panic goal gated on
 * injury, all on the goal selector. The target selector is left untouched, so this role gets no
 * targeting goal from here.
 */
package com.zenratra.common.system.ai.providers;

import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.entity.WolfRole;
import com.zenratra.common.system.ai.IRoleGoalProvider;
import com.zenratra.common.system.ai.goals.OmegaFollowPackmateGoal;
import com.zenratra.common.system.ai.goals.RoleWanderNearDenGoal;

import net.minecraft.world.entity.ai.goal.GoalSelector;

/** Omega — bas de meute : suit un membre de la meute, erre près de la tanière, PanicGoal si blessé. */
public final class OmegaGoalProvider implements IRoleGoalProvider {

    @Override
    public WolfRole getRole() {
        return WolfRole.OMEGA;
    }

    @Override
    public void applyGoals(PackWolfEntity wolf, GoalSelector goalSelector, GoalSelector targetSelector) {
        goalSelector.addGoal(4, new OmegaFollowPackmateGoal(wolf));
        goalSelector.addGoal(5, new RoleWanderNearDenGoal(wolf, 15, 0.6));
        // The anonymous subclass keeps PanicGoal's movement at speed modifier 1.2 but narrows when
        // it may start.
        goalSelector.addGoal(6, new net.minecraft.world.entity.ai.goal.PanicGoal(wolf, 1.2D) {
            @Override
            public boolean canUse() {
                // Short-circuits: when the wolf is not injured, the parent's own start check is
                // never evaluated.
                return wolf.isInjured() && super.canUse();
            }
        });
    }
}
