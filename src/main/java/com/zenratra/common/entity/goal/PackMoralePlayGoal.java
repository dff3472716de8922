/*
 * Runs while the wolf's role AI reports morale play as active. It steers the wolf toward the
 * partner whose UUID the role AI holds and advances the role AI's play state each tick. The goal
 * ends when play is no longer active or the partner dies, and stop clears morale play in the role
 * AI, so any interruption ends play for this wolf.
 */
package com.zenratra.common.entity.goal;

import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.system.PackMoralePlaySystem;

import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Ambient play with a packmate while morale play is active.
 */
public class PackMoralePlayGoal extends Goal {

    private final PackWolfEntity wolf;
    private PackWolfEntity playmate;
    private int playTicks;

    public PackMoralePlayGoal(PackWolfEntity wolf) {
        this.wolf = wolf;
        // Claims both MOVE and LOOK, so no other goal using those flags runs at the same time as
        // play.
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (!wolf.getRoleAi().isMoralePlayActive()) {
            return false;
        }
        playmate = resolvePlaymate();
        return playmate != null;
    }

    @Override
    public boolean canContinueToUse() {
        return wolf.getRoleAi().isMoralePlayActive()
                && playmate != null
                && playmate.isAlive();
    }

    @Override
    public void start() {
        playTicks = 0;
        moveTowardPlaymate();
    }

    @Override
    public void tick() {
        // playTicks is reset only in start, so the reward at 600 fires at most once per run of
        // this goal.
        playTicks++;
        wolf.getRoleAi().tickMoralePlay();
        if (playmate == null) {
            return;
        }
        // Beyond 2.5 blocks the wolf follows at 1.15 speed; inside that range navigation stops and
        // the wolf only turns to face its partner.
        if (wolf.distanceTo(playmate) > 2.5D) {
            wolf.getNavigation().moveTo(playmate, 1.15D);
        } else {
            wolf.getNavigation().stop();
        }
        wolf.getLookControl().setLookAt(playmate, 12.0F, 12.0F);

        // After 30 s of play, reward this wolf once; the playmate's own goal rewards it.
        if (playTicks == 600) {
            PackMoralePlaySystem.applyPlayReward(wolf, playmate);
        }
    }

    @Override
    public void stop() {
        wolf.getRoleAi().clearMoralePlay();
        playmate = null;
        wolf.getNavigation().stop();
    }

    private PackWolfEntity resolvePlaymate() {
        UUID id = wolf.getRoleAi().getMoralePlayPartnerId();
        if (id == null || !(wolf.level() instanceof ServerLevel level)) {
            return null;
        }
        // The partner must be a living PackWolfEntity loaded in this server level; otherwise
        // canUse fails.
        if (level.getEntity(id) instanceof PackWolfEntity mate && mate.isAlive()) {
            return mate;
        }
        return null;
    }

    private void moveTowardPlaymate() {
        if (playmate != null) {
            wolf.getNavigation().moveTo(playmate, 1.15D);
        }
    }
}
