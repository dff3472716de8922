// Stand-in for the morph mod: a shape a player can take, named by its entity type.
package tocraft.walkers.api.variant;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public final class ShapeType<T extends LivingEntity> {

    /** The shape of that type; nothing here reads the type back, so it is not kept. */
    public static <T extends LivingEntity> ShapeType<T> from(EntityType<?> type) {
        return new ShapeType<>();
    }
}
