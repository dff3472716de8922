package com.zenratra.common.system.ai.goals;

import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.entity.WolfRole;
import com.zenratra.common.system.ai.RoleAiHelper;
import com.zenratra.common.system.combat.WolvCraftCombatState;
import com.zenratra.common.territory.ThreatLevel;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * BetaGuardDenGoal.
 *
 * El Beta se posiciona estratégicamente en un ángulo de guardia distinto
 * respecto a otros lobos Beta de la misma manada.
 * Usa guardAngle, guardPos y guardRecalcCooldown del componente de IA de rol.
 * Mueve el punto de guardia cada 10 minutos ingame.
 * Solo activo si threatLevel < MEDIUM y el lobo no está en combate.
 */
public class BetaGuardDenGoal extends Goal {

    private final PackWolfEntity wolf;
    private int lookTicks;

    public BetaGuardDenGoal(PackWolfEntity wolf) {
        this.wolf = wolf;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        // 60% roll, made only when guarding starts.
        return canContinueToUse() && wolf.getRandom().nextFloat() < 0.6f;
    }

    @Override
    public boolean canContinueToUse() {
        if (wolf.isStayOrderActive()) return false;
        if (wolf.getDenPos() == null) return false;

        // Guarding only happens while the wolf is IDLE, so combat goals take precedence.
        if (wolf.getRoleAi().getCombatState() != WolvCraftCombatState.IDLE) return false;
        if (wolf.level() instanceof ServerLevel sl) {
            ThreatLevel tl = RoleAiHelper.getThreatLevel(sl, wolf.getPackId());
            return tl.ordinal() < ThreatLevel.MEDIUM.ordinal();
        }
        return false;
    }

    @Override
    public void start() {
        recalcGuardPos();
    }

    @Override
    public void tick() {
        // Recalcular ángulo cada 10 minutos ingame (12 000 ticks)
        int cd = wolf.getRoleAi().getGuardRecalcCooldown() - 1;
        // Cooldown drops by one per tick. 12 000 ticks is 10 minutes at 20 TPS, after which the
        // point is recalculated.
        wolf.getRoleAi().setGuardRecalcCooldown(cd);
        if (cd <= 0) recalcGuardPos();

        BlockPos guard = wolf.getRoleAi().getGuardPos();
        // Stays null if the den was missing at recalculation, so the wolf does nothing.
        if (guard == null) return;

        double dist = wolf.distanceToSqr(guard.getX() + 0.5, guard.getY(), guard.getZ() + 0.5);
        // Squared distance: 2.0 means roughly 1.41 blocks from the block centre.
        if (dist > 2.0) {
            wolf.getNavigation().moveTo(
                    guard.getX() + 0.5, guard.getY(), guard.getZ() + 0.5, 0.7);
        } else {
            wolf.getNavigation().stop();
            // Every 40 ticks the wolf turns 15°. lookTicks persists across runs of the goal.
            if (++lookTicks % 40 == 0) {
                // Escanear ocasionalmente en distintas direcciones
                wolf.setYRot(wolf.getYRot() + 15f);
            }
        }
    }

    /** Recalcula el punto de guardia alrededor de la guarida. */
    private void recalcGuardPos() {
        BlockPos den = wolf.getDenPos();
        if (den == null) return;

        float angle = assignGuardAngle();
        // Radius 6 under a defend order, otherwise 10. Example: angle 0, radius 10 → den x + 10,
        // same z. The int cast truncates toward zero.
        int radius  = wolf.getRoleAi().isDefendOrderGuard() ? 6 : 10;
        int x = den.getX() + (int) (Math.cos(angle) * radius);
        int z = den.getZ() + (int) (Math.sin(angle) * radius);
        wolf.getRoleAi().setGuardPos(new BlockPos(x, den.getY(), z));
        wolf.getRoleAi().setGuardRecalcCooldown(12_000);
    }

    /** Asigna un ángulo a cada Beta de la manada para que no se superpongan. */
    private float assignGuardAngle() {
        // Without a pack or outside the server, the angle is random in [0, 2π).
        if (!(wolf.level() instanceof ServerLevel level) || wolf.getPackId() == null) {
            // Sin manada o fuera del servidor: ángulo aleatorio
            float angle = wolf.getRandom().nextFloat() * (float) (Math.PI * 2);
            wolf.getRoleAi().setGuardAngle(angle);
            return angle;
        }

        List<PackWolfEntity> betas = level.getEntitiesOfClass(PackWolfEntity.class,
                wolf.getBoundingBox().inflate(64),
                w -> wolf.getPackId().equals(w.getPackId()) && w.getRole() == WolfRole.BETA);

        // A wolf missing from the list (not BETA itself, or out of range) takes slot 0.
        int idx = betas.indexOf(wolf);
        if (idx < 0) idx = 0;
        // Evenly spaced by index. Example: 3 betas → 0, 2π/3, 4π/3. max(1, …) avoids dividing by
        // zero on an empty list.
        float angle = (float) (Math.PI * 2 * idx / Math.max(1, betas.size()));
        wolf.getRoleAi().setGuardAngle(angle);
        return angle;
    }
}
