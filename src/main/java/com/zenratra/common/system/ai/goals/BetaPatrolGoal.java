package com.zenratra.common.system.ai.goals;

import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.registry.ZenratraParticles;
import com.zenratra.common.system.ai.RoleAiHelper;
import com.zenratra.common.system.combat.WolvCraftCombatState;
import com.zenratra.common.territory.TerritoryEntry;
import com.zenratra.common.territory.ThreatLevel;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * BetaPatrolGoal.
 *
 * El Beta recorre los waypoints perimetrales de la guarida de forma autónoma.
 * Solo activo si el threatLevel del pack es bajo o ausente.
 * Genera partículas DEN_ACTIVE en los waypoints.
 */
public class BetaPatrolGoal extends Goal {

    private final PackWolfEntity wolf;
    private BlockPos[] waypoints = new BlockPos[0];
    private int waypointIndex;
    private int pauseTicks;

    public BetaPatrolGoal(PackWolfEntity wolf) {
        this.wolf = wolf;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // 40% de chance para que no patrullen todos al mismo tiempo
        return canContinueToUse() && wolf.getRandom().nextFloat() < 0.4f;
    }

    @Override
    public boolean canContinueToUse() {
        if (wolf.isStayOrderActive()) return false;
        if (wolf.getDenPos() == null) return false;
        if (wolf.getRoleAi().getCombatState() != WolvCraftCombatState.IDLE) return false;

        // Solo patrullar si amenaza baja
        if (wolf.level() instanceof ServerLevel sl) {
            ThreatLevel tl = RoleAiHelper.getThreatLevel(sl, wolf.getPackId());
            return tl.ordinal() < ThreatLevel.MEDIUM.ordinal();
        }
        // Patrol stops at MEDIUM threat or above. The 40% roll is made only when a patrol starts.
        return false;
    }

    @Override
    public void start() {
        TerritoryEntry entry = RoleAiHelper.getTerritory(
                (ServerLevel) wolf.level(), wolf.getPackId());
        // Waypoints sit at 85% of the territory radius, or 48 blocks without a territory. The cast
        // is valid because canUse only returns true on a ServerLevel.
        double r = entry != null ? entry.radius() * 0.85 : 48;
        waypoints = RoleAiHelper.perimeterWaypoints(wolf.getDenPos(), r, 6);
        waypointIndex = 0;
        pauseTicks = 0;
    }

    @Override
    public void tick() {
        if (waypoints.length == 0) return;

        // The modulo wraps the index, so the route loops indefinitely.
        BlockPos wp = waypoints[waypointIndex % waypoints.length];

        if (pauseTicks > 0) {
            pauseTicks--;
            // The index advances only when the pause runs out, so the next tick heads to the
            // following waypoint.
            if (pauseTicks == 0) waypointIndex++;
            return;
        }

        // Speed 0.64. Arrival means within 2 blocks (squared 4) and a path being found. Without a
        // path the wolf keeps retrying the same waypoint.
        if (wolf.getNavigation().moveTo(wp.getX() + 0.5, wp.getY(), wp.getZ() + 0.5, 0.8 * 0.8)
                && wolf.distanceToSqr(wp.getX() + 0.5, wp.getY(), wp.getZ() + 0.5) < 4) {
            // Llegó al waypoint → pausa 5 seg y partícula
            pauseTicks = 100;
            if (wolf.level() instanceof ServerLevel sl) {
                sl.sendParticles(ZenratraParticles.DEN_ACTIVE.get(),
                        wolf.getX(), wolf.getY() + 0.2, wolf.getZ(),
                        1, 0.1, 0.05, 0.1, 0.0);
            }
        }
    }
}
