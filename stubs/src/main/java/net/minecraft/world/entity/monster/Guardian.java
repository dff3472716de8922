// Stand-in for the host (Minecraft 1.21.1): Guardian, a hostile water mob with the plain Monster behaviour.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Guardian extends Monster {

    public Guardian(EntityType<? extends Guardian> type, Level level) {
        super(type, level);
    }
}
