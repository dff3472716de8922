// Stand-in for the host (Minecraft 1.21.1): Evoker, an illager with the plain Monster behaviour.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Evoker extends SpellcasterIllager {

    public Evoker(EntityType<? extends Evoker> type, Level level) {
        super(type, level);
    }
}
