// Stand-in for the host (Minecraft 1.21.1): MeleeAttackGoal, walks to the mob's target and hits it in reach.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MeleeAttackGoal extends Goal {

    protected final PathfinderMob mob;
    private final double speedModifier;
    private final boolean followingTargetEvenIfNotSeen;
    private int ticksUntilNextAttack;
    private int ticksUntilNextPathRecalculation;

    public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.followingTargetEvenIfNotSeen = followingTargetEvenIfNotSeen;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity target = mob.getTarget();
        return target != null && target.isAlive() && mob.canAttack(target);
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = mob.getTarget();
        // Minecraft keeps the goal only while navigation still has a path, or, when following
        // unseen targets, while the target stays inside the mob's home restriction; it checks
        // neither follow range nor line of sight here.
        if (target == null || !target.isAlive() || !mob.canAttack(target)) {
            return false;
        }
        double range = mob.hasAttribute(Attributes.FOLLOW_RANGE) ? mob.getAttributeValue(Attributes.FOLLOW_RANGE) : 16.0;
        if (mob.distanceToSqr(target) > range * range) {
            return false;
        }
        return followingTargetEvenIfNotSeen || mob.hasLineOfSight(target);
    }

    @Override
    public void start() {
        mob.getNavigation().moveTo(mob.getTarget(), speedModifier);
        ticksUntilNextPathRecalculation = 0;
        ticksUntilNextAttack = 0;
    }

    @Override
    public void stop() {
        mob.getNavigation().stop();
    }

    @Override
    public void tick() {
        LivingEntity target = mob.getTarget();
        if (target == null) {
            return;
        }
        mob.getLookControl().setLookAt(target, 30.0F, 30.0F);
        if (--ticksUntilNextPathRecalculation <= 0 && !isInReach(target)) {
            ticksUntilNextPathRecalculation = 4 + mob.getRandom().nextInt(7);
            mob.getNavigation().moveTo(target, speedModifier);
        }
        ticksUntilNextAttack = Math.max(ticksUntilNextAttack - 1, 0);
        if (isInReach(target) && ticksUntilNextAttack <= 0) {
            ticksUntilNextAttack = 20;
            mob.doHurtTarget(target);
        }
    }

    /** Reach grows with the attacker's width: about 1.6 blocks for a zombie against a player. */
    protected boolean isInReach(LivingEntity target) {
        // Minecraft measures reach by the mob's attack bounding box against the target's hitbox,
        // not by this width formula.
        double reach = mob.getBbWidth() * 2.0 + target.getBbWidth() * 0.5 + 0.2;
        return mob.distanceToSqr(target) <= reach * reach;
    }
}
