/*
 * Lets a wolf spend up to 1200 ticks with a random pup or zeta of its pack found within 8 blocks,
 * then blocks itself for 6000 canUse calls. Halfway through, both wolves gain morale and
 * strengthen their bond with each other. Throughout, the wolf approaches the playmate, with
 * particles every 40 ticks.
 */
package com.zenratra.common.system.ai.goals;

import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.entity.WolfRole;
import com.zenratra.common.registry.ZenratraParticles;

import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Zeta occasional play with a pup or another zeta; builds bonds.
 */
public class ZetaPlayGoal extends Goal {

    private static final int PLAY_DURATION = 20 * 60;
    /**
     * Decremented once per canUse call, so its real length depends on how often canUse is polled.
     */
    private static final int COOLDOWN = 20 * 60 * 5;

    private final PackWolfEntity wolf;
    private PackWolfEntity playmate;
    private int playTicks;
    private int cooldownTicks;
    private boolean wolfMoves;

    public ZetaPlayGoal(PackWolfEntity wolf) {
        this.wolf = wolf;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (cooldownTicks > 0) {
            cooldownTicks--;
            return false;
        }
        if (wolf.isStayOrderActive() || wolf.getHunger() < 30) {
            return false;
        }
        if (!wolf.getNavigation().isDone()) {
            return false;
        }
        playmate = findPlaymate();
        return playmate != null;
    }

    @Override
    public boolean canContinueToUse() {
        return playmate != null && playmate.isAlive() && playTicks < PLAY_DURATION;
    }

    @Override
    public void start() {
        playTicks = 0;
        wolfMoves = true;
        moveTowardPlaymate();
    }

    @Override
    public void tick() {
        playTicks++;
        if (playTicks % 40 == 0 && wolf.level() instanceof ServerLevel sl) {
            sl.sendParticles(ZenratraParticles.DEN_ACTIVE.get(), wolf.getX(), wolf.getY() + 0.5, wolf.getZ(), 2, 0.2, 0.1, 0.2, 0.01);
        }
        // Runs once, at tick 600, so rewards are given only if play lasts that long.
        if (playTicks == PLAY_DURATION / 2) {
            applyPlayRewards();
        }
        // Within 2.5 blocks the wolfMoves flag flips every tick: flipping to true halts the wolf,
        // and flipping to false sends it toward the playmate again. Farther out, a wolf whose flag
        // is true re-paths only after its current path ends.
        if (wolf.distanceTo(playmate) < 2.5) {
            wolfMoves = !wolfMoves;
            if (wolfMoves) {
                wolf.getNavigation().stop();
            } else {
                moveTowardPlaymate();
            }
        } else if (wolfMoves && wolf.getNavigation().isDone()) {
            moveTowardPlaymate();
        }
        wolf.getLookControl().setLookAt(playmate, 10.0F, 10.0F);
    }

    @Override
    public void stop() {
        cooldownTicks = COOLDOWN;
        playmate = null;
        wolf.getNavigation().stop();
    }

    private PackWolfEntity findPlaymate() {
        UUID packId = wolf.getPackId();
        if (packId == null) {
            return null;
        }
        List<PackWolfEntity> list = wolf.level().getEntitiesOfClass(
                PackWolfEntity.class,
                wolf.getBoundingBox().inflate(8.0),
                w -> packId.equals(w.getPackId())
                        && w != wolf
                        && (w.getRole() == WolfRole.PUP
                        || w.getRole() == WolfRole.ZETA)
        );
        return list.isEmpty() ? null : list.get(wolf.getRandom().nextInt(list.size()));
    }

    private void moveTowardPlaymate() {
        wolf.getNavigation().moveTo(playmate, 1.1);
    }

    private void applyPlayRewards() {
        // Morale is capped at 100, so 99 becomes 100, not 102; each wolf's bond toward the other
        // grows by the same 5.
        wolf.setMorale(Math.min(100, wolf.getMorale() + 3));
        playmate.setMorale(Math.min(100, playmate.getMorale() + 3));
        wolf.getMemory().strengthenBond(playmate.getUUID(), 5);
        playmate.getMemory().strengthenBond(wolf.getUUID(), 5);
    }
}
