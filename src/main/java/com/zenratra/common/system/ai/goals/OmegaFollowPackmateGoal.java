package com.zenratra.common.system.ai.goals;

import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.entity.WolfRole;

import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Keeps an omega close to a pack member.
 */
public class OmegaFollowPackmateGoal extends Goal {

    private static final double MIN_DIST = 4.0;
    private static final double MAX_DIST = 12.0;

    private final PackWolfEntity wolf;
    private PackWolfEntity packmate;
    private int recheckTicks;

    public OmegaFollowPackmateGoal(PackWolfEntity wolf) {
        this.wolf = wolf;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // The cached packmate is kept for up to 99 calls while alive, and then the goal starts only
        // if farther than MIN_DIST. On the 100th call, or when the packmate is lost, a new one is
        // picked at random and the goal starts whenever one exists.
        if (++recheckTicks < 100 && packmate != null && packmate.isAlive()) {
            return wolf.distanceTo(packmate) > MIN_DIST;
        }
        recheckTicks = 0;
        packmate = pickPackmate();
        return packmate != null;
    }

    @Override
    public boolean canContinueToUse() {
        return packmate != null && packmate.isAlive() && wolf.distanceTo(packmate) <= 16.0;
    }

    @Override
    public void tick() {
        if (packmate == null) {
            return;
        }
        double dist = wolf.distanceTo(packmate);
        // Between MIN_DIST and MAX_DIST the current path is left alone. canContinueToUse ends the
        // goal beyond 16 blocks.
        if (dist > MAX_DIST) {
            wolf.getNavigation().moveTo(packmate, 0.9);
        } else if (dist < MIN_DIST) {
            wolf.getNavigation().stop();
        }
        wolf.getLookControl().setLookAt(packmate, 20.0F, 20.0F);
    }

    private PackWolfEntity pickPackmate() {
        UUID packId = wolf.getPackId();
        if (packId == null || !(wolf.level() instanceof ServerLevel level)) {
            return null;
        }
        // Only adult non-omega packmates within 48 blocks qualify. Pups, other omegas and the wolf
        // itself are excluded.
        List<PackWolfEntity> candidates = level.getEntitiesOfClass(
                PackWolfEntity.class,
                wolf.getBoundingBox().inflate(48.0),
                w -> packId.equals(w.getPackId())
                        && w != wolf
                        && w.getRole() != WolfRole.PUP
                        && w.getRole() != WolfRole.OMEGA
        );
        if (candidates.isEmpty()) {
            return null;
        }
        return candidates.get(level.getRandom().nextInt(candidates.size()));
    }
}
