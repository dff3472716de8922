/*
 * Healer behaviour for a pack wolf is split into four goals that coordinate only through the
 * healing patient id and healing tick counter held in the wolf's role AI. SeekInjured picks the
 * injured packmate with the lowest morale and stores its UUID. Heal reads that id, walks to within
 * 4 blocks and counts session ticks, then clears both values, which ends the session.
 * MoraleSupport and IdleNearDen only start while no patient id is set, so an assigned patient
 * always takes priority over visits and idling.
 */
package com.zenratra.common.system.ai.goals;

import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.entity.WolfRole;
import com.zenratra.common.lang.ZenratraI18n;
import com.zenratra.common.registry.ZenratraParticles;
import com.zenratra.common.registry.ZenratraTriggers;
import com.zenratra.common.system.PackReputationSystem;
import com.zenratra.common.system.ai.RoleAiHelper;
import com.zenratra.common.util.debug.ZenratraDebug;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.goal.Goal;

public final class EpsilonHealGoals {
    private EpsilonHealGoals() {
    }

    public static class SeekInjured extends Goal {
        private final PackWolfEntity wolf;
        /**
         * Ticks left before SeekInjured may look for a patient again; counted down only inside
         * canUse, one per call.
         */
        private int cooldown;

        public SeekInjured(PackWolfEntity wolf) {
            this.wolf = wolf;
            this.setFlags(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            if (cooldown > 0) {
                cooldown--;
                return false;
            }
            // Once tick stores a patient id, this check fails. The goal's default canContinueToUse
            // uses it too, so SeekInjured ends after one tick, sets its 200-tick cooldown and
            // leaves the approach to Heal.
            return findPatient() != null && wolf.getRoleAi().getHealingPatientId() == null;
        }

        @Override
        public void tick() {
            PackWolfEntity patient = findPatient();
            if (patient != null) {
                wolf.getRoleAi().setHealingPatientId(patient.getUUID());
                wolf.getNavigation().moveTo(patient, 1.0);
            }
        }

        @Override
        public void stop() {
            // Holds off re-scanning the 128-block area each tick after a patient has just been
            // handed to Heal.
            cooldown = 200;
        }

        @Nullable
        private PackWolfEntity findPatient() {
            if (!(wolf.level() instanceof ServerLevel level) || wolf.getPackId() == null) {
                return null;
            }
            // inflate makes a cube reaching 128 blocks on each axis, not a sphere. The healer
            // itself passes the filter if it is injured.
            List<PackWolfEntity> injured = level.getEntitiesOfClass(PackWolfEntity.class,
                    wolf.getBoundingBox().inflate(128.0),
                    w -> wolf.getPackId().equals(w.getPackId())
                            && w.isInjured()
                            && w.isAlive());
            // Lowest morale wins. With packmates at morale 30 and 55 the 30 is chosen; ties keep
            // whichever the stream meets first.
            return injured.stream()
                    .min(Comparator.comparingInt(PackWolfEntity::getMorale))
                    .orElse(null);
        }
    }

    public static class Heal extends Goal {
        /**
         * Ticks spent within 4 blocks of the patient before the session is judged.
         */
        private static final int SESSION = 1200;
        private final PackWolfEntity wolf;

        public Heal(PackWolfEntity wolf) {
            this.wolf = wolf;
            this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            return wolf.getRoleAi().getHealingPatientId() != null;
        }

        @Override
        public boolean canContinueToUse() {
            PackWolfEntity patient = getPatient();
            // Dropping out here hands over to stop, which clears the id only when this same check
            // fails.
            return patient != null && patient.isAlive() && patient.isInjured();
        }

        @Override
        public void stop() {
            // A patient that is gone, dead or no longer injured (another healer cured it) is let
            // go, so the goal does not restart on it.
            if (!canContinueToUse()) {
                wolf.getRoleAi().setHealingPatientId(null);
                wolf.getRoleAi().setHealingTicks(0);
            }
        }

        @Override
        public void tick() {
            PackWolfEntity patient = getPatient();
            if (patient == null) {
                wolf.getRoleAi().setHealingPatientId(null);
                wolf.getRoleAi().setHealingTicks(0);
                return;
            }

            // While out of range the method returns early, so healing ticks pause and do not reset
            // while the healer catches up.
            if (wolf.distanceTo(patient) > 4.0f) {
                wolf.getNavigation().moveTo(patient, 1.0);
                return;
            }

            wolf.getNavigation().stop();
            wolf.getLookControl().setLookAt(patient, 20f, 20f);

            // Every 40 ticks one particle marks the patient; the per-tick work that follows needs
            // no server level.
            if (wolf.tickCount % 40 == 0 && wolf.level() instanceof ServerLevel serverLevel) {
                serverLevel.sendParticles(ZenratraParticles.DEN_ACTIVE.get(),
                        patient.getX(), patient.getY() + 0.5, patient.getZ(),
                        1, 0.1, 0.1, 0.1, 0.0);
            }

            if (wolf.tickCount % 100 == 0) {
                // Regeneration II for 100 ticks, reapplied every 100 ticks, keeps the effect
                // running without gaps while the healer stays close.
                patient.addEffect(new MobEffectInstance(
                        MobEffects.REGENERATION, 100, 1));
            }

            if (wolf.tickCount % 200 == 0) {
                ZenratraDebugHeal.log(wolf, patient);
            }

            if (wolf.distanceTo(patient) <= 4.0f) {
                wolf.getRoleAi().setHealingTicks(wolf.getRoleAi().getHealingTicks() + 1);
            }
            if (wolf.getRoleAi().getHealingTicks() >= SESSION) {
                // Worked case: 12 of 20 health is 0.6, so the wolf is cured; 11 of 20 is 0.55, so
                // the session ends without a cure. In both cases the id and counter are cleared
                // below.
                if (patient.getHealth() / patient.getMaxHealth() >= 0.6f) {
                    patient.setInjured(false);
                    // Morale 90 becomes 100, not 105.
                    patient.setMorale(Math.min(100, patient.getMorale() + 15));
                    wolf.getMemory().incrementHealings();
                    PackReputationSystem.onHealSuccess(wolf);
                    if (wolf.level() instanceof ServerLevel level) {
                        // The alpha is only told and only gets the advancement trigger when one is
                        // found for the pack; the cure itself does not depend on it.
                        ServerPlayer alpha = RoleAiHelper.findAlpha(level, wolf.getPackId());
                        if (alpha != null) {
                            alpha.sendSystemMessage(ZenratraI18n.chat("message.wolvcraft.epsilon_healed",
                                    Component.literal(wolf.getWolfName()),
                                    Component.literal(patient.getWolfName())));
                            ZenratraTriggers.EPSILON_HEALED.get().trigger(alpha);
                        }
                        level.sendParticles(ZenratraParticles.DEN_ACTIVE.get(),
                                patient.getX(), patient.getY() + 0.5, patient.getZ(),
                                8, 0.3, 0.2, 0.3, 0.02);
                    }
                }
                wolf.getRoleAi().setHealingPatientId(null);
                wolf.getRoleAi().setHealingTicks(0);
            }
        }

        @Nullable
        private PackWolfEntity getPatient() {
            UUID id = wolf.getRoleAi().getHealingPatientId();
            if (id == null || !(wolf.level() instanceof ServerLevel level)) {
                return null;
            }
            return level.getEntity(id) instanceof PackWolfEntity pw ? pw : null;
        }
    }

    public static class MoraleSupport extends Goal {
        private final PackWolfEntity wolf;
        /**
         * Ticks spent next to a visit target. It is kept across ticks and across restarts of the
         * goal, and reset only after a visit pays out.
         */
        private int visitTicks;

        public MoraleSupport(PackWolfEntity wolf) {
            this.wolf = wolf;
            this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            if (wolf.getRoleAi().getHealingPatientId() != null) {
                return false;
            }
            // This goal only reads the cooldown; it sets it to 12000 after each visit.
            if (wolf.getRoleAi().getMoraleSupportCooldown() > 0) {
                return false;
            }
            return findVisitTarget() != null;
        }

        @Override
        public void tick() {
            // The target is re-drawn at random each tick, so with several candidates the wolf may
            // switch between them while visitTicks keeps counting.
            PackWolfEntity target = findVisitTarget();
            if (target == null) {
                return;
            }
            if (wolf.distanceTo(target) > 3.0f) {
                wolf.getNavigation().moveTo(target, 0.7);
            } else {
                wolf.getNavigation().stop();
                wolf.getLookControl().setLookAt(target, 15f, 15f);
                visitTicks++;
                // The payout comes on the 401st tick spent within 3 blocks.
                if (visitTicks > 400) {
                    // Morale only rises while it is below 80, by 2 and capped at 100. The bond
                    // gain on both sides happens either way.
                    if (target.getMorale() < 80) {
                        target.setMorale(Math.min(100, target.getMorale() + 2));
                    }
                    wolf.getMemory().strengthenBond(target.getUUID(), 3);
                    target.getMemory().strengthenBond(wolf.getUUID(), 3);
                    // Setting the cooldown makes canUse fail, and so does the default
                    // canContinueToUse, which ends the goal.
                    wolf.getRoleAi().setMoraleSupportCooldown(12000);
                    visitTicks = 0;
                }
            }
        }

        @Nullable
        private PackWolfEntity findVisitTarget() {
            if (!(wolf.level() instanceof ServerLevel level)) {
                return null;
            }
            // Packmates resting near the den with morale under 50 come first. Omegas under 40 are
            // used only if no such packmate exists.
            List<PackWolfEntity> candidates = RoleAiHelper.getPackmates(level, wolf, 32.0).stream()
                    .filter(w -> w.getMemory().isRestingNearDen() && w.getMorale() < 50)
                    .toList();
            if (candidates.isEmpty()) {
                candidates = RoleAiHelper.getPackmates(level, wolf, 32.0).stream()
                        .filter(w -> w.getRole() == WolfRole.OMEGA && w.getMorale() < 40)
                        .toList();
            }
            return candidates.isEmpty() ? null : candidates.get(wolf.getRandom().nextInt(candidates.size()));
        }
    }

    public static class IdleNearDen extends Goal {
        private final PackWolfEntity wolf;

        public IdleNearDen(PackWolfEntity wolf) {
            this.wolf = wolf;
            this.setFlags(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            // The default canContinueToUse reruns this check, so the 1-in-6 roll also decides each
            // later tick whether the goal keeps going.
            return wolf.getRoleAi().getHealingPatientId() == null
                    && wolf.getDenPos() != null
                    && wolf.getRandom().nextInt(6) == 0;
        }

        @Override
        public void tick() {
            BlockPos den = wolf.getDenPos();
            if (den == null) {
                return;
            }
            // Offsets run from -5 to 5 on each axis, giving a random point in an 11x11 area
            // centred on the den, chosen afresh each tick.
            int dx = wolf.getRandom().nextInt(11) - 5;
            int dz = wolf.getRandom().nextInt(11) - 5;
            wolf.getNavigation().moveTo(den.getX() + dx + 0.5, den.getY(), den.getZ() + dz + 0.5, 0.5);
        }
    }

    private static final class ZenratraDebugHeal {
        static void log(PackWolfEntity healer, PackWolfEntity patient) {
            // The tick total is read from the healer's role AI, so this logs session progress
            // against the 1200-tick session.
            ZenratraDebug.log("ai", "Epsilon heal {} -> {} ticks={}/1200",
                    healer.getWolfName(), patient.getWolfName(), healer.getRoleAi().getHealingTicks());
        }
    }
}
