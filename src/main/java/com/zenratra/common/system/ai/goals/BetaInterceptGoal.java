package com.zenratra.common.system.ai.goals;

import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.entity.WolfRole;
import com.zenratra.common.lang.ZenratraI18n;
import com.zenratra.common.registry.ZenratraTriggers;
import com.zenratra.common.system.PackReputationSystem;
import com.zenratra.common.system.ai.RoleAiHelper;
import com.zenratra.common.system.combat.WolvCraftCombatState;
import com.zenratra.common.territory.TerritoryEntry;
import com.zenratra.common.territory.ThreatLevel;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.phys.AABB;

/**
 * BetaInterceptGoal.
 *
 * Intercepta y combate intrusos detectados en el territorio.
 *
 * Condiciones:
 * - Nivel de amenaza distinto de NONE
 * - Este beta es el Beta de la manada más cercano al intruso
 *
 * Al repeler al intruso tras estar en combate real:
 * - Hook de reputación (onIntruderRepelled)
 * - Reporte al Alpha en chat
 * - BetaRepelledTrigger
 */
public class BetaInterceptGoal extends Goal {

    private final PackWolfEntity wolf;
    private LivingEntity intruder;
    private boolean engaged;

    /** UUID de la manada → hora del sistema (ms) del último reporte al Alpha, para no hacer spam al jugador. */
    private static final Map<UUID, Long> LAST_REPELLED_MESSAGE = new ConcurrentHashMap<>();
    /**
     * Shared by every goal instance and keyed by pack. Measured in wall-clock milliseconds, not
     * game ticks.
     */
    private static final long REPELLED_MESSAGE_COOLDOWN_MS = 30_000L;

    public BetaInterceptGoal(PackWolfEntity wolf) {
        this.wolf = wolf;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (wolf.getDenPos() == null) return false;
        if (!(wolf.level() instanceof ServerLevel level)) return false;

        ThreatLevel tl = RoleAiHelper.getThreatLevel(level, wolf.getPackId());
        if (tl == ThreatLevel.NONE) return false;

        // Buscar intruso en el territorio
        intruder = findIntruder(level);
        // The field is set here, before isClosestBeta, because that check reads it. It stays set
        // even if canUse then returns false.
        if (intruder == null) return false;

        // Solo el Beta más cercano intercepta
        if (!isClosestBeta(level)) return false;

        return true;
    }

    @Override
    public boolean canContinueToUse() {
        // Continues while the intruder lives and is under 48 blocks away. Threat level and
        // closest-Beta status are not rechecked.
        return intruder != null
                && intruder.isAlive()
                && intruder.distanceTo(wolf) < 48;
    }

    @Override
    public void start() {
        // Cleared so that only contact made during this run counts as a repel.
        engaged = false;
        wolf.getRoleAi().setCombatState(WolvCraftCombatState.ENGAGING);
        wolf.setTarget(intruder);
        wolf.getRoleAi().setCombatTarget(intruder);
    }

    @Override
    public void tick() {
        if (intruder == null) return;

        wolf.getNavigation().moveTo(intruder, 1.35);
        wolf.getLookControl().setLookAt(intruder, 30f, 30f);

        double dist = intruder.distanceTo(wolf);
        // Under 2.5 blocks, hurt is called on every tick the intruder stays in range.
        if (dist < 2.5) {
            engaged = true;
            wolf.getRoleAi().setCombatState(WolvCraftCombatState.FIGHTING);
            intruder.hurt(
                    wolf.damageSources().mobAttack(wolf),
                    RoleAiHelper.damageFromForce(wolf, 1.0f)
            );
        } else if (dist < 8) {
            // Between 2.5 and 8 blocks the wolf counts as engaged without dealing damage.
            engaged = true;
            wolf.getRoleAi().setCombatState(WolvCraftCombatState.FIGHTING);
        }
    }

    @Override
    public void stop() {
        // A repel needs prior engagement, plus an intruder that is gone, dead or more than 32
        // blocks away. A stop for any other reason reports nothing.
        if (engaged && (intruder == null || !intruder.isAlive()
                || intruder.distanceTo(wolf) > 32)) {
            onRepelled();
        }
        engaged = false;
        intruder = null;
    }

    // =========================================================================
    // OBSERVADORES
    // =========================================================================

    /**
     * Llamado cuando el intruso ha muerto o se ha alejado.
     * Implementa: hook de reputación, reporte al Alpha y trigger.
     */
    private void onRepelled() {
        wolf.getRoleAi().setCombatState(WolvCraftCombatState.IDLE);
        wolf.setTarget(null);

        // Hook de reputación
        PackReputationSystem.onIntruderRepelled(wolf);

        // The reputation hook above fires on every repel, even without a pack or a server level.
        // Only the chat report and trigger are rate-limited.
        if (!(wolf.level() instanceof ServerLevel level)) return;
        UUID packId = wolf.getPackId();
        if (packId == null) return;

        // Cooldown anti-spam al jugador
        long now = System.currentTimeMillis();
        long lastMsg = LAST_REPELLED_MESSAGE.getOrDefault(packId, 0L);
        // Example: last report at 10 000 ms, now 35 000 ms → 25 000 < 30 000, so nothing is sent.
        if (now - lastMsg < REPELLED_MESSAGE_COOLDOWN_MS) return;
        // Stamped before looking up the Alpha, so the cooldown is spent even when no Alpha is
        // found.
        LAST_REPELLED_MESSAGE.put(packId, now);

        // Notificar al Alpha de la manada
        ServerPlayer alpha = RoleAiHelper.findAlpha(level, packId);
        if (alpha != null) {
            alpha.sendSystemMessage(
                    ZenratraI18n.chat("message.wolvcraft.beta_repelled_intruder",
                            wolf.getWolfName()));

            ZenratraTriggers.BETA_REPELLED.get().trigger(alpha);
        }
    }

    /** ¿Soy el Beta más cercano de la manada al intruso? */
    private boolean isClosestBeta(ServerLevel level) {
        UUID packId = wolf.getPackId();
        // Without a pack or intruder, this wolf is treated as the closest.
        if (packId == null || intruder == null) return true;

        double myDist = wolf.distanceTo(intruder);
        // Only Betas within 128 blocks of this wolf are compared.
        List<PackWolfEntity> betas = level.getEntitiesOfClass(PackWolfEntity.class,
                wolf.getBoundingBox().inflate(128),
                w -> packId.equals(w.getPackId()) && w.getRole() == WolfRole.BETA);

        for (PackWolfEntity b : betas) {
            // Strictly closer only, so Betas at equal distance both intercept.
            if (b != wolf && b.distanceTo(intruder) < myDist) return false;
        }
        return true;
    }

    /** Busca el intruso más cercano dentro del territorio. */
    @Nullable
    private LivingEntity findIntruder(ServerLevel level) {
        TerritoryEntry entry = RoleAiHelper.getTerritory(level, wolf.getPackId());
        if (entry == null) return null;

        // The box is a coarse pre-filter; entry.contains below decides actual membership.
        AABB box = new AABB(entry.centerPos()).inflate(entry.radius());
        UUID packId = wolf.getPackId();

        List<LivingEntity> hostiles = level.getEntitiesOfClass(LivingEntity.class, box,
                e -> {
                    if (!e.isAlive() || !entry.contains(e.blockPosition())) return false;
                    if (e instanceof PackWolfEntity pw) {
                        // Wolves of another pack count as intruders. If this wolf has no pack, no
                        // pack wolf counts.
                        return packId != null && !packId.equals(pw.getPackId());
                    }
                    return e instanceof Monster || RoleAiHelper.isHostileEntity(e);
                });

        if (hostiles.isEmpty()) return null;
        // Nearest to this wolf first.
        hostiles.sort((a, b) -> Double.compare(a.distanceToSqr(wolf), b.distanceToSqr(wolf)));
        return hostiles.get(0);
    }
}
