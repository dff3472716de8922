// Stand-in for the host (Minecraft 1.21.1): EntityPredicate, conditions on an entity in advancement JSON.
package net.minecraft.advancements.critereon;

import java.util.Optional;

import com.mojang.serialization.Codec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/** The host reads {"type": "<entity type id>"}; an empty object matches any entity. */
public record EntityPredicate(Optional<String> type) {

    public static final Codec<EntityPredicate> CODEC =
            Codec.STRING.optionalFieldOf("type").codec().xmap(EntityPredicate::new, EntityPredicate::type);

    public static final Codec<ContextAwarePredicate> ADVANCEMENT_CODEC =
            CODEC.xmap(ContextAwarePredicate::new, ContextAwarePredicate::entity);

    public boolean matches(Entity entity) {
        if (entity == null) {
            return false;
        }
        if (type.isPresent()) {
            ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
            String wanted = type.get().contains(":") ? type.get() : "minecraft:" + type.get();
            return id != null && id.toString().equals(wanted);
        }
        return true;
    }
}
