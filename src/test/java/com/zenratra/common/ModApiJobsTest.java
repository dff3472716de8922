/*
 * Tests the two hooks other mods use: a role's goal provider in RoleGoalRegistry and the morph
 * bridge in MorphBridges. Each test saves what is registered, installs its own inside try, drives
 * the game with console lines, and puts the saved object back in finally, because the host and
 * these registries are shared by every test in the run. Chat and player data are read only after
 * the restore, since the effects being checked happened while the test's own object was installed.
 */
package com.zenratra.common;

import static com.zenratra.TestHost.run;
import static com.zenratra.TestHost.seen;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenratra.TestHost;
import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.entity.WolfRole;
import com.zenratra.common.morph.IMorphBridge;
import com.zenratra.common.morph.MorphBridges;
import com.zenratra.common.player.AlphaMode;
import com.zenratra.common.system.ai.IRoleGoalProvider;
import com.zenratra.common.system.ai.RoleGoalRegistry;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.Test;

/** Job 58: the API other mods call. */
class ModApiJobsTest {

    /**
     * A goal that never starts because canUse always returns false, so it does nothing to the wolf
     * and only shows up in the goal list that the debug dump prints.
     */
    static final class HowlAtTheMoonGoal extends Goal {
        @Override
        public boolean canUse() {
            return false;
        }
    }

    /**
     * The provider is registered before the wolf is summoned, so the new omega gets its goals from
     * it. The dump must list the new goal at priority 4 and must not list the default omega goal,
     * which shows the old provider was replaced, not added to.
     */
    @Test
    void registerReplacesARolesGoalsTheNextTimeTheyAreApplied() {
        ServerPlayer p = TestHost.player();
        BlockPos at = p.blockPosition().offset(2, 0, 0);
        // Kept so it can be put back in finally; later tests summon omegas and expect the default
        // goals.
        IRoleGoalProvider omega = RoleGoalRegistry.get(WolfRole.OMEGA);
        try {
            RoleGoalRegistry.register(new IRoleGoalProvider() {
                @Override
                public WolfRole getRole() {
                    return WolfRole.OMEGA;
                }

                @Override
                public void applyGoals(PackWolfEntity wolf, GoalSelector goals, GoalSelector targets) {
                    // The only goal added; its priority, 4, is the number the dump prints in
                    // brackets.
                    goals.addGoal(4, new HowlAtTheMoonGoal());
                }
            });
            // The summon and the dump both run while the test provider is still registered; the
            // selector names a single pack wolf, taken by distance.
            run("/summon wolvcraft:pack_wolf " + at.getX() + " " + at.getY() + " " + at.getZ(),
                "/wolvcraft debug wolf @e[type=wolvcraft:pack_wolf,sort=nearest,limit=1]");
        } finally {
            RoleGoalRegistry.register(omega);
        }
        String chat = seen(p);
        assertTrue(chat.contains("Rôle: OMEGA") && chat.contains("[4] HowlAtTheMoonGoal"), chat);
        assertFalse(chat.contains("OmegaFollowPackmateGoal"), chat);
    }

    @Test
    void setBridgeInstallsAnotherBridge() {
        // setBridge swaps the bridge for the whole game. This fake bridge says a morph mod is
        // present, reports only this player as morphed as a wolf, and lists one instinct.
        ServerPlayer p = TestHost.player();
        BlockPos ground = p.blockPosition().offset(0, -1, 3);
        // The den gives the player a pack before the fake bridge starts reporting the player as a
        // wolf.
        run("/give wolvcraft:den", "use " + ground.getX() + " " + ground.getY() + " " + ground.getZ());
        // Saved so finally can reinstall it and later tests see the earlier bridge again.
        IMorphBridge previous = MorphBridges.get();
        try {
            MorphBridges.setBridge(new IMorphBridge() {
                @Override public boolean isMorphModPresent() { return true; }
                @Override public void onPlayerMorph(ServerPlayer player, String species, boolean morphed, LivingEntity shape) {}
                @Override public boolean isPlayerMorphedAsWolf(Player player) { return player == p; }
                @Override public void blockMorphForPlayer(ServerPlayer player) {}
                @Override public void allowMorphForPlayer(ServerPlayer player) {}
                @Override public List<String> getActiveInstincts(ServerPlayer player) { return List.of("keen_nose"); }
                @Override public void applyPackGlow(ServerPlayer alpha, boolean enable) {}
            });
            // The debug line prints the bridge's instincts, and tick 60 lets one full 60-tick
            // period pass while the fake bridge is still installed.
            run("/wolvcraft debug morph", "tick 60");
        } finally {
            MorphBridges.setBridge(previous);
        }
        String chat = seen(p);
        assertTrue(chat.contains("[Debug] Active morph instincts: [keen_nose]"), chat);
        // a player the bridge reports as a wolf is put in wolf mode every 60 ticks
        assertEquals(AlphaMode.WOLF, TestHost.data(p).getAlphaMode());
    }
}
