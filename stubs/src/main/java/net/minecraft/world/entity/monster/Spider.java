// Stand-in for the host (Minecraft 1.21.1): Spider, a hostile mob with the plain Monster behaviour.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Spider extends Monster {

    public Spider(EntityType<? extends Spider> type, Level level) {
        super(type, level);
    }
}
