package com.zenratra.common.system;

import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.entity.WolfRole;
import com.zenratra.common.system.ai.DeltaScoutState;
import com.zenratra.common.util.debug.ZenratraDebug;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.AABB;

/**
 * Wires the pack roles together: Delta reports threat discoveries to Beta (defense
 * repositioning), an injured Gamma calls Epsilon, and Epsilon supports a low-morale Omega.
 */
public final class RoleCoordinationSystem {

    private RoleCoordinationSystem() {}

    // ── Dispatch ─────────────────────────────────────────────────────────────

    /**
     * Entry point for per-wolf role coordination.
     *
     * <p>Responsibilities: update coord cooldowns, look up nearby wolves in the pack, and issue
     * role coordination actions as cross-wolf state changes using AABB-scoped entity queries.
     */
    public static void tickPackWolf(PackWolfEntity wolf) {
        // A pack-less wolf is skipped here; the queries below call packId.equals, which needs a
        // non-null id.
        if (wolf.getPackId() == null) return;
        // Entity queries run only on the server; client-side copies never coordinate.
        if (!(wolf.level() instanceof ServerLevel serverLevel)) return;

        // Cooldown gate: skip this pass while the cooldown is still running.
        if (wolf.getRoleAi().getCoordinationCooldown() > 0) {
            wolf.getRoleAi().setCoordinationCooldown(wolf.getRoleAi().getCoordinationCooldown() - 100);
            return;
        }
        wolf.getRoleAi().setCoordinationCooldown(100);

        // Each step returns unless the ticking wolf holds its role, so at most one of the three
        // acts on a given pass.
        coordinateDeltaBeta(wolf, serverLevel);
        coordinateGammaEpsilon(wolf, serverLevel);
        coordinateEpsilonOmega(wolf, serverLevel);
    }

    // ── Delta → Beta: threat report ──────────────────────────────────────────

    /**
     * When Delta is reporting a discovered threat, point every Beta of the pack in range toward
     * it by recalculating the guard angle so Beta physically moves toward the threat.
     */
    private static void coordinateDeltaBeta(PackWolfEntity delta, ServerLevel level) {
        if (delta.getRole() != WolfRole.DELTA) return;
        if (delta.getRoleAi().getScoutState() != DeltaScoutState.REPORTING) return;
        if (delta.getRoleAi().getDiscoveredThreats().isEmpty()) return;

        // The investigation target is taken as the threat's position; without one there is nothing
        // to turn toward.
        BlockPos threat = delta.getRoleAi().getInvestigationTarget();
        if (threat == null) return;

        UUID packId = delta.getPackId();
        // The box reaches 128 blocks from Delta's bounding box on every axis, vertical included.
        List<PackWolfEntity> betas = level.getEntitiesOfClass(
                PackWolfEntity.class,
                delta.getBoundingBox().inflate(128),
                w -> packId.equals(w.getPackId()) && w.getRole() == WolfRole.BETA
        );
        for (PackWolfEntity beta : betas) {
            // Shift guard angle toward the threat by forcing an immediate arc recalculation.
            beta.getRoleAi().setGuardAngle(angleToward(beta.getDenPos(), threat));
            beta.getRoleAi().setGuardRecalcCooldown(0);
            ZenratraDebug.log("ai", "Coord Beta-Delta: {} repositioning toward threat", beta.getWolfName());
        }
    }

    // ── Gamma → Epsilon: injured patient dispatch ────────────────────────────

    /**
     * When Gamma is injured, call the first Epsilon of the pack in range to it by setting its
     * healing patient target.
     */
    private static void coordinateGammaEpsilon(PackWolfEntity gamma, ServerLevel level) {
        if (gamma.getRole() != WolfRole.GAMMA) return;
        if (!gamma.isInjured()) return;

        UUID packId = gamma.getPackId();
        List<PackWolfEntity> epsilons = level.getEntitiesOfClass(
                PackWolfEntity.class,
                gamma.getBoundingBox().inflate(64),
                w -> packId.equals(w.getPackId()) && w.getRole() == WolfRole.EPSILON
        );
        if (!epsilons.isEmpty()) {
            // This takes the first wolf in query order, not the nearest one, and overwrites any
            // other patient that Epsilon had; one already on this Gamma keeps its healing count.
            PackWolfEntity eps = epsilons.iterator().next();
            if (!gamma.getUUID().equals(eps.getRoleAi().getHealingPatientId())) {
                eps.getRoleAi().setHealingPatientId(gamma.getUUID());
                eps.getRoleAi().setHealingTicks(0); // tell Epsilon to rush rather than accumulate
            }
            ZenratraDebug.log("ai", "Coord Gamma-Epsilon: {} rushing to injured {}", eps.getWolfName(), gamma.getWolfName());
        }
    }

    // ── Epsilon → Omega: morale support ──────────────────────────────────────

    /**
     * When a free Epsilon finds an Omega of the pack with morale below 40, it sets that Omega
     * as its morale support target.
     */
    private static void coordinateEpsilonOmega(PackWolfEntity epsilon, ServerLevel level) {
        if (epsilon.getRole() != WolfRole.EPSILON) return;
        if (epsilon.getRoleAi().getHealingPatientId() != null) return; // already dispatched to injured wolf

        UUID packId = epsilon.getPackId();
        List<PackWolfEntity> omegas = level.getEntitiesOfClass(
                PackWolfEntity.class,
                epsilon.getBoundingBox().inflate(32),
                w -> packId.equals(w.getPackId()) && w.getRole() == WolfRole.OMEGA && w.getMorale() < 40
        );
        if (!omegas.isEmpty()) {
            // This is the first match in query order, not necessarily the lowest morale.
            PackWolfEntity omega = omegas.iterator().next();
            epsilon.getRoleAi().setMoraleSupportTarget(omega.getUUID());
            ZenratraDebug.log("ai", "Coord Epsilon-Omega: {} supporting {}", epsilon.getWolfName(), omega.getWolfName());
        }
    }

    // ── Helpers ──────────────────────────────────────────────────────────────

    private static float angleToward(BlockPos from, BlockPos to) {
        if (from == null) return 0.0f;
        return (float) Math.atan2(to.getZ() - from.getZ(), to.getX() - from.getX());
    }

    // ── Role assignment validation ───────────────────────────────────────────

    /**
     * Returns true if all four specialized roles (Beta, Gamma, Delta, Epsilon) are currently
     * held by living wolves within the given pack.
     *
     * @param level  the server level to query
     * @param packId the pack to check
     * @return true if the pack has a full specialized team
     */
    public static boolean hasAllSpecializedRoles(ServerLevel level, UUID packId) {
        if (packId == null) return false;
        boolean beta = false, gamma = false, delta = false, epsilon = false;
        // The box spans ±1,000,000 blocks on every axis around the origin. Only wolves the level
        // currently has loaded inside it are counted.
        for (PackWolfEntity wolf : level.getEntitiesOfClass(
                PackWolfEntity.class,
                new AABB(0, 0, 0, 0, 0, 0).inflate(1_000_000))) {
            if (!packId.equals(wolf.getPackId())) continue;
            // Dead wolves that are still in the level do not fill a role.
            if (wolf.isPackWolfDead()) continue;
            switch (wolf.getRole()) {
                case BETA    -> beta = true;
                case GAMMA   -> gamma = true;
                case DELTA   -> delta = true;
                case EPSILON -> epsilon = true;
                default -> {}
            }
        }
        // Alpha and Omega are ignored. Extra holders of a role change nothing; each of the four
        // just has to appear once.
        return beta && gamma && delta && epsilon;
    }
}
