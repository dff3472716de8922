// Stand-in for the host (Minecraft 1.21.1): Pillager, an illager with the plain Monster behaviour.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Pillager extends AbstractIllager {

    public Pillager(EntityType<? extends Pillager> type, Level level) {
        super(type, level);
    }
}
