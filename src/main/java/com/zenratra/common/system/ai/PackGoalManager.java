/*
 * Rebuilds a pack wolf's AI goals from scratch. It clears both selectors, adds goals that every
 * role shares, then lets the registry's provider for the wolf's current role add its own goals.
 * Calling applyGoals again, for example after a role change, replaces the existing goals instead
 * of stacking new ones.
 */
package com.zenratra.common.system.ai;

import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.entity.goal.FollowAlphaGoal;
import com.zenratra.common.entity.goal.PackFloatGoal;
import com.zenratra.common.entity.goal.PackMoralePlayGoal;
import com.zenratra.common.entity.goal.PackStayGoal;
import com.zenratra.common.entity.goal.ReturnOnThreatGoal;
import com.zenratra.common.entity.goal.StayInTerritoryGoal;
import com.zenratra.common.util.debug.ZenratraDebug;

import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.player.Player;

public final class PackGoalManager {
    private PackGoalManager() {
    }

    public static void applyGoals(PackWolfEntity wolf) {
        // Called before the lookup below so the registry has providers to return.
        RoleGoalRegistry.init();
        // Clearing both selectors first keeps repeated calls from adding duplicate goals.
        wolf.goalSelector.removeAllGoals(goal -> true);
        wolf.targetSelector.removeAllGoals(goal -> true);

        applyUniversalGoals(wolf);

        IRoleGoalProvider provider = RoleGoalRegistry.get(wolf.getRole());
        // Role goals go into the same selectors after the universal ones and share their priority
        // scale.
        provider.applyGoals(wolf, wolf.goalSelector, wolf.targetSelector);
        if (ZenratraDebug.isDebugMode()) {
            ZenratraDebug.log("ai", "Goals applied to {} role={} (universal + {})",
                wolf.getWolfName(), wolf.getRole(), provider.getClass().getSimpleName());
        }
    }

    private static void applyUniversalGoals(PackWolfEntity wolf) {
        wolf.goalSelector.addGoal(0, new PackFloatGoal(wolf));
        wolf.goalSelector.addGoal(1, new FollowAlphaGoal(wolf));
        wolf.goalSelector.addGoal(2, new PackStayGoal(wolf));
        wolf.goalSelector.addGoal(3, new ReturnOnThreatGoal(wolf));
        // Both goals share priority 3, so priority alone never lets one of them interrupt the
        // other.
        wolf.goalSelector.addGoal(3, new StayInTerritoryGoal(wolf));
        wolf.goalSelector.addGoal(4, new PackMoralePlayGoal(wolf));
        // There are two look-at-player goals: a 16-block range at priority 5 and an 8-block range
        // at priority 7.
        wolf.goalSelector.addGoal(5, new LookAtPlayerGoal(wolf, Player.class, 16f));
        wolf.goalSelector.addGoal(7, new LookAtPlayerGoal(wolf, Player.class, 8f));
        wolf.goalSelector.addGoal(8, new RandomLookAroundGoal(wolf));
    }
}
