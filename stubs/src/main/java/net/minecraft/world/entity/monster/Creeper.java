// Stand-in for the host (Minecraft 1.21.1): Creeper, a hostile mob with the plain Monster behaviour (it does not explode here).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Creeper extends Monster {

    public Creeper(EntityType<? extends Creeper> type, Level level) {
        super(type, level);
    }
}
