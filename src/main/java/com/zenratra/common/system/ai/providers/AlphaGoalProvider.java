/*
 * Supplies the ALPHA role's goals, which are none: applyGoals leaves both selectors unchanged, so
 * an alpha gets no role-specific behaviour from this provider.
 */
package com.zenratra.common.system.ai.providers;

import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.entity.WolfRole;
import com.zenratra.common.system.ai.IRoleGoalProvider;

import net.minecraft.world.entity.ai.goal.GoalSelector;

/** Alpha — commandement : aucun goal spécialisé. */
public final class AlphaGoalProvider implements IRoleGoalProvider {

    @Override
    public WolfRole getRole() {
        return WolfRole.ALPHA;
    }

    /**
     * The wolf and both selectors are accepted but never touched.
     */
    @Override
    public void applyGoals(PackWolfEntity wolf, GoalSelector goalSelector, GoalSelector targetSelector) {
        // Aucun goal spécialisé pour ce rôle.
    }
}
