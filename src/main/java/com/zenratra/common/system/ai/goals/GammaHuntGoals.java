/*
 * Gamma hunting runs as a state machine on the hunt state stored in the wolf's role AI: SEARCHING,
 * STALKING, CHASING, RETURNING and RESTING each gate exactly one goal through canUse. Each goal
 * moves the wolf on by setting the next state, and the current prey is also kept in the role AI.
 * Stop hooks only change the state when it has not moved on. A goal that loses its prey drops back
 * to SEARCHING, and a search that times out goes to RETURNING. GammaHuntLogic.tick, when called,
 * moves a resting gamma into SEARCHING or, in an ambush, STALKING; canStartHunt decides whether a
 * hunt may start and also ends resting in Rest.
 */
package com.zenratra.common.system.ai.goals;

import com.zenratra.common.block.entity.DenBlockEntity;
import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.entity.WolfRole;
import com.zenratra.common.lang.ZenratraI18n;
import com.zenratra.common.registry.ZenratraTriggers;
import com.zenratra.common.system.AlphaOrderType;
import com.zenratra.common.system.PackReputationSystem;
import com.zenratra.common.system.ai.GammaHuntState;
import com.zenratra.common.system.ai.HuntMeatYield;
import com.zenratra.common.system.ai.HuntProficiency;
import com.zenratra.common.system.ai.RoleAiHelper;
import com.zenratra.common.territory.ThreatLevel;

import java.util.EnumSet;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

public final class GammaHuntGoals {
    private GammaHuntGoals() {
    }

    public static class Search extends Goal {
        private final PackWolfEntity wolf;

        public Search(PackWolfEntity wolf) {
            this.wolf = wolf;
            this.setFlags(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            return wolf.getRoleAi().getHuntState() == GammaHuntState.SEARCHING;
        }

        @Override
        public boolean canContinueToUse() {
            // The search gives up after 6000 ticks. stop then turns a still-SEARCHING state into
            // RETURNING.
            return canUse() && wolf.getRoleAi().getHuntSearchTicks() < 6000;
        }

        @Override
        public void start() {
            wolf.getRoleAi().setHuntSearchTicks(0);
            if (wolf.level() instanceof ServerLevel level) {
                DenBlockEntity den = RoleAiHelper.findDen(level, wolf.getPackId());
                if (den != null) {
                    // A prey location from the den gives the search a first destination; if there
                    // is none, the wolf only begins moving on its next tick.
                    BlockPos preyPos = den.pollPreyLocation();
                    if (preyPos != null) {
                        wolf.getNavigation().moveTo(preyPos.getX() + 0.5, preyPos.getY(), preyPos.getZ() + 0.5, 1.1);
                    }
                }
            }
        }

        @Override
        public void tick() {
            wolf.getRoleAi().setHuntSearchTicks(wolf.getRoleAi().getHuntSearchTicks() + 1);
            if (!(wolf.level() instanceof ServerLevel level)) {
                return;
            }
            // Prey is looked for every tick within a 48-block cube and picked at random, not the
            // nearest.
            LivingEntity prey = findPrey(level, 48.0);
            if (prey != null) {
                wolf.getRoleAi().setCurrentPrey(prey);
                wolf.getRoleAi().setHuntState(GammaHuntState.STALKING, wolf.getWolfName(), "prey_found");
                return;
            }

            BlockPos den = wolf.getDenPos();
            if (den != null) {
                // The wolf circles the den at 0.05 radians per tick of its age, about 126 ticks
                // per lap. The radius grows by one block per 200 search ticks: after 1000 ticks it
                // is 20 + 5 = 25 blocks.
                double angle = wolf.tickCount * 0.05;
                int x = den.getX() + (int) (Math.cos(angle) * (20 + wolf.getRoleAi().getHuntSearchTicks() / 200));
                int z = den.getZ() + (int) (Math.sin(angle) * (20 + wolf.getRoleAi().getHuntSearchTicks() / 200));
                wolf.getNavigation().moveTo(x + 0.5, den.getY(), z + 0.5, 1.0);
            }
        }

        @Override
        public void stop() {
            if (wolf.getRoleAi().getHuntState() == GammaHuntState.SEARCHING) {
                wolf.getRoleAi().setHuntState(GammaHuntState.RETURNING, wolf.getWolfName(), "timeout");
            }
        }

        @Nullable
        private LivingEntity findPrey(ServerLevel level, double radius) {
            List<LivingEntity> list = level.getEntitiesOfClass(LivingEntity.class,
                    wolf.getBoundingBox().inflate(radius),
                    RoleAiHelper::isVanillaPrey);
            return list.isEmpty() ? null : list.get(wolf.getRandom().nextInt(list.size()));
        }
    }

    public static class Stalk extends Goal {
        private final PackWolfEntity wolf;
        /**
         * Ticks since this stalk started; reset in start, not carried across stalks.
         */
        private int stalkTicks;

        public Stalk(PackWolfEntity wolf) {
            this.wolf = wolf;
            this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            return wolf.getRoleAi().getHuntState() == GammaHuntState.STALKING;
        }

        @Override
        public boolean canContinueToUse() {
            Entity prey = wolf.getRoleAi().getCurrentPrey();
            // The stalk goes on to tick 3601, where tick() moves it to CHASING.
            return canUse() && prey != null && prey.isAlive() && stalkTicks <= 3600;
        }

        @Override
        public void start() {
            stalkTicks = 0;
            // Stalking arms a one-off 1.5x damage bonus, used up by the first hit in Chase.
            wolf.getRoleAi().setFirstStrikeBonus(true);
        }

        @Override
        public void stop() {
            // A stalk that ends still STALKING lost its prey: as a lost chase, it returns to
            // SEARCHING and clears the prey. One that moved on to CHASING is untouched.
            if (wolf.getRoleAi().getHuntState() == GammaHuntState.STALKING) {
                wolf.getRoleAi().setCurrentPrey(null);
                wolf.getRoleAi().setHuntState(GammaHuntState.SEARCHING, wolf.getWolfName(), "lost");
            }
        }

        @Override
        public void tick() {
            stalkTicks++;
            // The cast relies on prey being set from the LivingEntity lists gathered by these
            // goals.
            LivingEntity prey = (LivingEntity) wolf.getRoleAi().getCurrentPrey();
            if (prey == null) {
                return;
            }
            double dist = prey.distanceTo(wolf);
            // Getting within 4 blocks, or stalking past 3600 ticks, turns the stalk into a chase.
            if (dist < 4.0f || stalkTicks > 3600) {
                wolf.getRoleAi().setHuntState(GammaHuntState.CHASING, wolf.getWolfName(), "stalk_end");
                return;
            }
            // Between 4 and 6 blocks the chase starts only if the prey can see the wolf; otherwise
            // the wolf keeps creeping at speed 0.6.
            if (dist < 6.0 && prey.hasLineOfSight(wolf)) {
                wolf.getRoleAi().setHuntState(GammaHuntState.CHASING, wolf.getWolfName(), "spotted");
                return;
            }
            wolf.getNavigation().moveTo(prey, 0.6);
        }
    }

    public static class Chase extends Goal {
        private final PackWolfEntity wolf;
        /**
         * Wolf's block position when the chase began; canContinueToUse measures the prey's
         * distance from it.
         */
        private BlockPos huntOrigin;
        /**
         * Counts down only on ticks when the prey is within 2.5 blocks, because the decrement sits
         * after && in tick.
         */
        private int attackCooldown;

        public Chase(PackWolfEntity wolf) {
            this.wolf = wolf;
            this.setFlags(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            return wolf.getRoleAi().getHuntState() == GammaHuntState.CHASING;
        }

        @Override
        public boolean canContinueToUse() {
            Entity prey = wolf.getRoleAi().getCurrentPrey();
            if (prey == null || !prey.isAlive()) {
                return false;
            }
            // Prey more than 64 blocks from where the chase began (4096 squared) is given up.
            if (huntOrigin != null && prey.distanceToSqr(huntOrigin.getX(), huntOrigin.getY(), huntOrigin.getZ()) > 64 * 64) {
                return false;
            }
            return canUse();
        }

        @Override
        public void start() {
            huntOrigin = wolf.blockPosition();
            wolf.setTarget((LivingEntity) wolf.getRoleAi().getCurrentPrey());
            // With 0 here, the first tick in reach decrements to -1 and strikes at once.
            attackCooldown = 0;
        }

        @Override
        public void tick() {
            LivingEntity prey = (LivingEntity) wolf.getRoleAi().getCurrentPrey();
            if (prey == null) {
                return;
            }
            wolf.setTarget(prey);
            wolf.getNavigation().moveTo(prey, 1.3);
            if (prey.distanceTo(wolf) < 2.5 && --attackCooldown <= 0) {
                float dmg = RoleAiHelper.damageFromForce(wolf, 0.9f);
                // The bonus is consumed by this hit, so only one strike per stalk gets the 1.5x
                // factor: 4.0 damage becomes 6.0.
                if (wolf.getRoleAi().consumeFirstStrikeBonus()) {
                    dmg *= 1.5f;
                }
                prey.hurt(wolf.damageSources().mobAttack(wolf), dmg);
                // The next hit waits for a delay drawn from the wolf's total hunt activity ticks,
                // which GammaHuntLogic.tick adds to whenever the wolf is not resting.
                attackCooldown = HuntProficiency.attackCooldownTicks(wolf.getMemory().getHuntActivityTicks());
            }
            if (!prey.isAlive()) {
                // The kill sets RETURNING. The dead prey then fails canContinueToUse, and stop
                // leaves the state alone because it is no longer CHASING.
                onKill(prey);
            }
        }

        @Override
        public void stop() {
            if (wolf.getRoleAi().getHuntState() == GammaHuntState.CHASING) {
                wolf.getRoleAi().setCurrentPrey(null);
                wolf.getRoleAi().setHuntState(GammaHuntState.SEARCHING, wolf.getWolfName(), "lost");
            }
        }

        private void onKill(LivingEntity prey) {
            wolf.getRoleAi().addMeat(HuntMeatYield.portions(prey));
            wolf.getMemory().incrementKills();
            PackReputationSystem.onHuntKill(wolf);
            wolf.getRoleAi().setHuntState(GammaHuntState.RETURNING, wolf.getWolfName(), "kill");
        }
    }

    public static class ReturnDeposit extends Goal {
        private final PackWolfEntity wolf;

        public ReturnDeposit(PackWolfEntity wolf) {
            this.wolf = wolf;
            this.setFlags(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            return wolf.getRoleAi().getHuntState() == GammaHuntState.RETURNING;
        }

        @Override
        public void tick() {
            BlockPos den = wolf.getDenPos();
            if (den == null) {
                return;
            }
            wolf.getNavigation().moveTo(den.getX() + 0.5, den.getY(), den.getZ() + 0.5, 1.0);
            // Within 3 blocks (9 squared) of the den block centre the wolf hands in its meat and
            // starts resting, even when it carries none or no den block entity is found.
            if (wolf.distanceToSqr(den.getX() + 0.5, den.getY(), den.getZ() + 0.5) < 9.0) {
                if (wolf.getRoleAi().getMeatCarried() > 0 && wolf.level() instanceof ServerLevel level) {
                    DenBlockEntity denBe = RoleAiHelper.findDen(level, wolf.getPackId());
                    if (denBe != null) {
                        int amt = wolf.getRoleAi().getMeatCarried();
                        // Stock is capped at 200: 195 plus 10 stores 200, and the carried count
                        // still drops to 0.
                        denBe.setMeatStock(Math.min(200, denBe.getMeatStock() + amt));
                        wolf.getRoleAi().setMeatCarried(0);
                        ServerPlayer alpha = RoleAiHelper.findAlpha(level, wolf.getPackId());
                        if (alpha != null) {
                            alpha.sendSystemMessage(ZenratraI18n.chat("message.wolvcraft.gamma_deposit",
                                    Component.literal(wolf.getWolfName()),
                                    Component.literal(String.valueOf(amt))));
                            ZenratraTriggers.GAMMA_HUNT_SUCCESS.get().trigger(alpha);
                        }
                    }
                }
                wolf.getRoleAi().setHuntState(GammaHuntState.RESTING, wolf.getWolfName(), "deposited");
            }
        }
    }

    public static class Rest extends Goal {
        private final PackWolfEntity wolf;

        public Rest(PackWolfEntity wolf) {
            this.wolf = wolf;
            this.setFlags(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            return wolf.getRoleAi().getHuntState() == GammaHuntState.RESTING;
        }

        @Override
        public void start() {
            // Clears the last chase's target and prey so a fresh hunt starts without a leftover
            // target.
            wolf.setTarget(null);
            wolf.getRoleAi().setCurrentPrey(null);
        }

        @Override
        public void tick() {
            wolf.getRoleAi().setHuntRestTicks(wolf.getRoleAi().getHuntRestTicks() + 1);
            // Morale rises by 2 every 200 rest ticks, but only while hunger is at least 50.
            if (wolf.getHunger() >= 50 && wolf.getRoleAi().getHuntRestTicks() % 200 == 0) {
                wolf.setMorale(Math.min(100, wolf.getMorale() + 2));
            }
            // The limit is re-rolled each tick in 600..999, so rest tends to end nearer 600. If no
            // hunt can start, or 3 of the pack's gammas already hunt, the counter restarts and the
            // wolf keeps resting.
            if (wolf.getRoleAi().getHuntRestTicks() > 600 + wolf.getRandom().nextInt(400)) {
                wolf.getRoleAi().setHuntRestTicks(0);
                if (GammaHuntLogic.canStartHunt(wolf) && wolf.level() instanceof ServerLevel level
                        && RoleAiHelper.countGammasHunting(level, wolf.getPackId()) < 3) {
                    wolf.getRoleAi().setHuntState(GammaHuntState.SEARCHING, wolf.getWolfName(), "rest_done");
                }
            }
        }
    }

    public static final class GammaHuntLogic {
        public static void tick(PackWolfEntity wolf) {
            // Only gammas with a pack and a den on the server side are driven. Other wolves are
            // left unchanged.
            if (wolf.getRole() != WolfRole.GAMMA || !(wolf.level() instanceof ServerLevel level)) {
                return;
            }
            if (wolf.getPackId() == null || wolf.getDenPos() == null) {
                return;
            }
            if (wolf.getRoleAi().getHuntState() != GammaHuntState.RESTING) {
                // Every tick outside rest counts toward hunt activity, which later sets the attack
                // cooldown in Chase.
                wolf.getMemory().addHuntActivityTicks(1);
            }
            // Every 20 ticks a resting gamma checks a 20-block cube. Prey there skips searching
            // and goes straight to STALKING.
            if (wolf.getRoleAi().getHuntState() == GammaHuntState.RESTING && wolf.tickCount % 20 == 0) {
                LivingEntity nearby = findNearbyPrey(wolf, level, 20.0);
                if (nearby != null) {
                    wolf.getRoleAi().setCurrentPrey(nearby);
                    wolf.getRoleAi().setHuntState(GammaHuntState.STALKING, wolf.getWolfName(), "ambush");
                    return;
                }
            }
            if (wolf.getRoleAi().getHuntState() != GammaHuntState.RESTING) {
                return;
            }
            // The debug flag is cleared as it is used, so it forces exactly one hunt.
            if (wolf.getRoleAi().isForceHuntDebug()) {
                wolf.getRoleAi().setForceHuntDebug(false);
                wolf.getRoleAi().setHuntState(GammaHuntState.SEARCHING, wolf.getWolfName(), "debug");
                return;
            }
            // A routine start is tried every 100 ticks and is limited to fewer than 3 of the
            // pack's gammas hunting at once.
            if (wolf.tickCount % 100 == 0 && canStartHunt(wolf)) {
                if (RoleAiHelper.countGammasHunting(level, wolf.getPackId()) < 3) {
                    wolf.getRoleAi().setHuntState(GammaHuntState.SEARCHING, wolf.getWolfName(), "routine");
                }
            }
        }

        public static boolean canStartHunt(PackWolfEntity wolf) {
            if (wolf.getPackId() == null || wolf.getDenPos() == null) {
                return false;
            }
            // Low morale, injury or hunger under 10 block any hunt, even a forced debug hunt; so
            // does a HIGH threat level below.
            if (wolf.getMorale() < 20 || wolf.isInjured()
                    || wolf.getHunger() < 10) {
                return false;
            }
            if (!(wolf.level() instanceof ServerLevel level)) {
                return false;
            }
            if (RoleAiHelper.getThreatLevel(level, wolf.getPackId()) == ThreatLevel.HIGH) {
                return false;
            }
            if (wolf.getRoleAi().isForceHuntDebug()) {
                return true;
            }
            // Any one of the following reasons is enough: prey within 32 blocks, den meat under
            // 120, or an active alpha hunt order.
            if (findNearbyPrey(wolf, level, 32.0) != null) {
                return true;
            }
            DenBlockEntity den = RoleAiHelper.findDen(level, wolf.getPackId());
            if (den != null && den.getMeatStock() < 120) {
                return true;
            }
            ServerPlayer alpha = RoleAiHelper.findAlpha(level, wolf.getPackId());
            if (alpha != null && RoleAiHelper.isAlphaOrderActive(alpha, AlphaOrderType.HUNT)) {
                return true;
            }
            // Fallback case: with hunger 60 and no other reason, this is true only when tickCount
            // is a multiple of 400. From tick, which checks every 100 ticks, that is one check in
            // four.
            return wolf.getHunger() < 50 || wolf.tickCount % 400 == 0;
        }

        @Nullable
        private static LivingEntity findNearbyPrey(PackWolfEntity wolf, ServerLevel level, double radius) {
            List<LivingEntity> list = level.getEntitiesOfClass(LivingEntity.class,
                    wolf.getBoundingBox().inflate(radius),
                    RoleAiHelper::isVanillaPrey);
            // Picks at random among all prey in the cube, so repeated calls can return different
            // entities.
            return list.isEmpty() ? null : list.get(wolf.getRandom().nextInt(list.size()));
        }
    }
}
