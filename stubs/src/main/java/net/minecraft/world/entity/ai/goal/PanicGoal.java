// Stand-in for the host (Minecraft 1.21.1): PanicGoal, a mob that was just hurt runs to a random nearby spot.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;

public class PanicGoal extends Goal {

    protected final PathfinderMob mob;
    protected final double speedModifier;
    protected double posX;
    protected double posY;
    protected double posZ;

    public PanicGoal(PathfinderMob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (!shouldPanic()) {
            return false;
        }
        return findRandomPosition();
    }

    /** Panics while the mob remembers who hurt it (see LivingEntity.getLastHurtByMob). */
    protected boolean shouldPanic() {
        return mob.getLastHurtByMob() != null;
    }

    /** A random spot within 5 blocks, away from the attacker when there is one. */
    protected boolean findRandomPosition() {
        double dx = mob.getRandom().nextInt(11) - 5;
        double dz = mob.getRandom().nextInt(11) - 5;
        if (mob.getLastHurtByMob() != null) {
            double awayX = mob.getX() - mob.getLastHurtByMob().getX();
            double awayZ = mob.getZ() - mob.getLastHurtByMob().getZ();
            if (awayX * dx + awayZ * dz < 0) {
                dx = -dx;
                dz = -dz;
            }
        }
        if (dx == 0 && dz == 0) {
            dx = 5;
        }
        posX = mob.getX() + dx;
        posY = mob.getY();
        posZ = mob.getZ() + dz;
        return true;
    }

    @Override
    public void start() {
        mob.getNavigation().moveTo(posX, posY, posZ, speedModifier);
    }

    @Override
    public boolean canContinueToUse() {
        return !mob.getNavigation().isDone();
    }
}
