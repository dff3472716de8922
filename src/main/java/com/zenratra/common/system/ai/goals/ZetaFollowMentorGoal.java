/*
 * Keeps a wolf walking toward its mentor. The mentor is looked up by the stored mentor UUID each
 * time canUse runs, and RoleTransitionManager is consulted when that wolf is absent or dead.
 */
package com.zenratra.common.system.ai.goals;

import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.system.ai.RoleTransitionManager;

import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Zeta follows their assigned mentor, picking a new one if the old one is gone.
 */
public class ZetaFollowMentorGoal extends Goal {

    private final PackWolfEntity wolf;
    private PackWolfEntity mentor;

    public ZetaFollowMentorGoal(PackWolfEntity wolf) {
        this.wolf = wolf;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        mentor = resolveMentor();
        // The goal starts only beyond 3.0 blocks but keeps running while beyond 2.5, so it does
        // not switch on and off at a single distance.
        return mentor != null && wolf.distanceTo(mentor) > 3.0;
    }

    @Override
    public boolean canContinueToUse() {
        return mentor != null && mentor.isAlive() && wolf.distanceTo(mentor) > 2.5;
    }

    @Override
    public void tick() {
        if (mentor != null) {
            // The path to the mentor is reissued every tick, so the wolf follows a mentor that
            // keeps moving.
            wolf.getNavigation().moveTo(mentor, 1.0);
            wolf.getLookControl().setLookAt(mentor, 25.0F, 25.0F);
        }
    }

    private PackWolfEntity resolveMentor() {
        UUID mentorId = wolf.getMentorUUID();
        if (mentorId == null || !(wolf.level() instanceof ServerLevel level)) {
            return null;
        }
        if (level.getEntity(mentorId) instanceof PackWolfEntity m && m.isAlive()) {
            return m;
        }
        return RoleTransitionManager.findNewMentor(wolf, level);
    }
}
