// Stand-in for the host (Minecraft 1.21.1): FloatGoal, keeps a mob swimming at the surface of water.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {

    private final Mob mob;

    public FloatGoal(Mob mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.JUMP));
    }

    @Override
    public boolean canUse() {
        return mob.isInWater();
    }

    /** Rises a little each tick while in water. */
    @Override
    public void tick() {
        mob.setPos(mob.getX(), mob.getY() + 0.1, mob.getZ());
    }
}
