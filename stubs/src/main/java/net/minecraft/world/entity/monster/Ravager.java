// Stand-in for the host (Minecraft 1.21.1): Ravager, a raid beast with the plain Monster behaviour.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Ravager extends Raider {

    public Ravager(EntityType<? extends Ravager> type, Level level) {
        super(type, level);
    }
}
