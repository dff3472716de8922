// Stand-in for the host (Minecraft 1.21.1): HurtByTargetGoal, targets whoever last hurt the mob.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class HurtByTargetGoal extends TargetGoal {

    private int timestamp = -1;

    public HurtByTargetGoal(PathfinderMob mob) {
        super(mob, true);
        setFlags(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        LivingEntity attacker = mob.getLastHurtByMob();
        return attacker != null && mob.getLastHurtByMobTimestamp() != timestamp && mob.canAttack(attacker);
    }

    @Override
    public void start() {
        // The game also sets a 300-tick memory for an unseen attacker here and can alert nearby
        // mobs of its kind; this stub does neither.
        mob.setTarget(mob.getLastHurtByMob());
        targetMob = mob.getTarget();
        timestamp = mob.getLastHurtByMobTimestamp();
        super.start();
    }
}
