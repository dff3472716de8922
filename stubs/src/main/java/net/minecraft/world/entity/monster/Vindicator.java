// Stand-in for the host (Minecraft 1.21.1): Vindicator, an illager with the plain Monster behaviour.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Vindicator extends AbstractIllager {

    public Vindicator(EntityType<? extends Vindicator> type, Level level) {
        super(type, level);
    }
}
