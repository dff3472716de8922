// Stand-in for the host (Minecraft 1.21.1): ContextAwarePredicate, the "player" condition of a criterion.
package net.minecraft.advancements.critereon;

import net.minecraft.world.entity.Entity;

/** The host supports the entity-predicate form (see EntityPredicate), not loot-condition lists. */
public class ContextAwarePredicate {

    private final EntityPredicate entity;

    public ContextAwarePredicate(EntityPredicate entity) {
        this.entity = entity;
    }

    public EntityPredicate entity() {
        return entity;
    }

    /** Host-side: whether the entity (the player, for a "player" condition) satisfies it. */
    public boolean matches(Entity target) {
        return entity.matches(target);
    }

    @Override
    public String toString() {
        return "ContextAwarePredicate" + entity;
    }
}
