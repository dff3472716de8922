// Stand-in for the host (Minecraft 1.21.1): Raider, a monster that takes part in raids.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class Raider extends PatrollingMonster {

    protected Raider(EntityType<? extends Raider> type, Level level) {
        super(type, level);
    }
}
