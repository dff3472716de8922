/*
 * Drives a pack wolf's melee fight while its role AI's combat state is ALERT, ENGAGING or FIGHTING
 * and a target can be found. Each tick the wolf either closes in and sets ENGAGING, or stands and
 * strikes on a cooldown and sets FIGHTING. Both of these states keep canUse true, so the goal runs
 * until the target dies or vanishes, something else changes the state, or health falls below the
 * retreat threshold. Low health hands over to a retreat toward the den. A fight that ends with the
 * target gone resets the combat state and may report survival.
 */
package com.zenratra.common.system.ai.goals;

import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.entity.WolfRole;
import com.zenratra.common.lang.ZenratraI18n;
import com.zenratra.common.system.PackReputationSystem;
import com.zenratra.common.system.ai.RoleAiHelper;
import com.zenratra.common.system.combat.WolvCraftCombatState;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Role-aware melee; coordinates with {@link WolvCraftCombatState}.
 */
public class PackWolfMeleeAttackGoal extends Goal {

    private final PackWolfEntity wolf;
    private final float damageMultiplier;
    private final int attackCooldownTicks;
    private final float retreatHealthPercent;

    /**
     * Counts down only on ticks spent in striking range; it starts at 0, so the first in-range
     * tick hits at once (0 becomes -1).
     */
    private int attackCooldown;
    /**
     * Set once a hit lands, so stop reports combat survival only for fights in which this wolf
     * struck.
     */
    private boolean wasFighting;

    public PackWolfMeleeAttackGoal(
            PackWolfEntity wolf,
            float damageMultiplier,
            int attackCooldownTicks,
            float retreatHealthPercent
    ) {
        this.wolf = wolf;
        this.damageMultiplier = damageMultiplier;
        this.attackCooldownTicks = attackCooldownTicks;
        this.retreatHealthPercent = retreatHealthPercent;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        WolvCraftCombatState state = wolf.getRoleAi().getCombatState();
        return (state == WolvCraftCombatState.ALERT
                || state == WolvCraftCombatState.ENGAGING
                || state == WolvCraftCombatState.FIGHTING)
                && getTarget() != null;
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = getTarget();
        if (target == null || !target.isAlive()) {
            return false;
        }
        // Health is compared as a fraction of max: with 20 max health, 5 health and a threshold of
        // 0.3, 0.25 < 0.3 starts a retreat and ends the goal.
        if (wolf.getHealth() / wolf.getMaxHealth() < retreatHealthPercent) {
            startRetreat();
            return false;
        }
        return canUse();
    }

    @Override
    public void tick() {
        LivingEntity target = getTarget();
        if (target == null) {
            return;
        }
        double dist = wolf.distanceTo(target);
        // Beyond 1.8 blocks the wolf chases at speed 1.2, and the attack cooldown is left as it
        // was.
        if (dist > 1.8) {
            wolf.getRoleAi().setCombatState(WolvCraftCombatState.ENGAGING);
            wolf.getNavigation().moveTo(target, 1.2);
            wolf.getLookControl().setLookAt(target, 30.0F, 30.0F);
            return;
        }
        wolf.getRoleAi().setCombatState(WolvCraftCombatState.FIGHTING);
        wolf.getNavigation().stop();
        wolf.getLookControl().setLookAt(target, 30.0F, 30.0F);

        // With attackCooldownTicks of 20, a hit lands on the first in-range tick and then on every
        // 20th tick the wolf stays in range.
        if (--attackCooldown <= 0) {
            float dmg = RoleAiHelper.damageFromForce(wolf, damageMultiplier);
            // Damage is multiplied by 1.5 only when the role AI reports the first-strike bonus was
            // still available.
            if (wolf.getRoleAi().consumeFirstStrikeBonus()) {
                dmg *= 1.5F;
            }
            target.hurt(wolf.damageSources().mobAttack(wolf), dmg);
            attackCooldown = attackCooldownTicks;
            wasFighting = true;
        }
    }

    @Override
    public void stop() {
        LivingEntity target = getTarget();
        // After a retreat the target is still alive, so this branch is skipped and the RETREATING
        // state and the target are kept.
        if (target == null || !target.isAlive()) {
            wolf.getRoleAi().setCombatState(WolvCraftCombatState.IDLE);
            wolf.setTarget(null);
            if (wasFighting) {
                PackReputationSystem.onCombatSurvival(wolf);
            }
            wasFighting = false;
        }
    }

    private LivingEntity getTarget() {
        if (wolf.getTarget() instanceof LivingEntity living) {
            return living;
        }
        if (wolf.getRoleAi().getCombatTarget() instanceof LivingEntity living) {
            return living;
        }
        return null;
    }

    private void startRetreat() {
        wolf.getRoleAi().setCombatState(WolvCraftCombatState.RETREATING);
        if (wolf.getDenPos() != null) {
            BlockPos den = wolf.getDenPos();
            wolf.getNavigation().moveTo(den.getX() + 0.5, den.getY(), den.getZ() + 0.5, 1.3);
        }
        // Only a beta notifies, and only when findAlpha returns a player for its pack.
        if (wolf.getRole() == WolfRole.BETA && wolf.level() instanceof ServerLevel level) {
            ServerPlayer alpha = RoleAiHelper.findAlpha(level, wolf.getPackId());
            if (alpha != null) {
                alpha.sendSystemMessage(
                        ZenratraI18n.chat(
                                "message.wolvcraft.beta_retreating",
                                Component.literal(wolf.getWolfName())
                        )
                );
            }
        }
    }
}
