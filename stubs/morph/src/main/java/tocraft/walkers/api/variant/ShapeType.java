// Stand-in for the morph mod: a shape a player can take, named by its entity type.
package tocraft.walkers.api.variant;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public final class ShapeType<T extends LivingEntity> {

    private final EntityType<T> type;

    private ShapeType(EntityType<T> type) {
        this.type = type;
    }

    @SuppressWarnings("unchecked")
    public static <T extends LivingEntity> ShapeType<T> from(EntityType<?> type) {
        return new ShapeType<>((EntityType<T>) type);
    }

    public EntityType<T> getEntityType() {
        return type;
    }
}
