// Stand-in for the host (Minecraft 1.21.1): Animal, an ageable creature; prey animals panic and wander.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class Animal extends AgeableMob {

    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    /** Plain animal behaviour: flee when hurt, stroll, look at players and around. */
    @Override
    protected void registerGoals() {
        goalSelector.addGoal(1, new PanicGoal(this, 1.25));
        goalSelector.addGoal(6, new RandomStrollGoal(this, 1.0));
        goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 6.0F));
        goalSelector.addGoal(8, new RandomLookAroundGoal(this));
    }
}
