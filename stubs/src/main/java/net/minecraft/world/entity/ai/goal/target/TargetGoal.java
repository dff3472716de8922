// Stand-in for the host (Minecraft 1.21.1): TargetGoal, base of goals that choose what a mob attacks.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

public abstract class TargetGoal extends Goal {

    /** Ticks a target may stay out of sight before it is dropped. */
    private static final int UNSEEN_MEMORY = 60;

    protected final Mob mob;
    protected final boolean mustSee;
    private int unseenTicks;
    protected LivingEntity targetMob;

    public TargetGoal(Mob mob, boolean mustSee) {
        this(mob, mustSee, false);
    }

    public TargetGoal(Mob mob, boolean mustSee, boolean mustReach) {
        this.mob = mob;
        // The mustReach argument is dropped here; in the game it also requires a path to the
        // target before targeting.
        this.mustSee = mustSee;
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = mob.getTarget();
        if (target == null) {
            target = targetMob;
        }
        // Unlike the game, this stub does not drop a target that is on the mob's own team or is an
        // invulnerable player.
        if (target == null || !target.isAlive() || !mob.canAttack(target)) {
            return false;
        }
        double range = getFollowDistance();
        if (mob.distanceToSqr(target) > range * range) {
            return false;
        }
        if (mustSee) {
            if (mob.hasLineOfSight(target)) {
                unseenTicks = 0;
            } else if (++unseenTicks > UNSEEN_MEMORY) {
                return false;
            }
        }
        mob.setTarget(target);
        return true;
    }

    protected double getFollowDistance() {
        return mob.hasAttribute(Attributes.FOLLOW_RANGE) ? mob.getAttributeValue(Attributes.FOLLOW_RANGE) : 16.0;
    }

    @Override
    public void start() {
        unseenTicks = 0;
    }

    @Override
    public void stop() {
        mob.setTarget(null);
        targetMob = null;
    }

    /** Whether the entity may become this mob's target. */
    protected boolean canAttack(LivingEntity target) {
        if (target == null || target == mob || !mob.canAttack(target)) {
            return false;
        }
        double range = getFollowDistance();
        if (mob.distanceToSqr(target) > range * range) {
            return false;
        }
        return !mustSee || mob.hasLineOfSight(target);
    }
}
