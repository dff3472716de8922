/*
 * Advancement criterion fired when a territory is claimed. trigger hands the claimed radius to
 * each listening instance. The instance accepts it when its optional radius bounds contain that
 * value; the bounds are decoded as MinMaxBounds.Ints from the radius field.
 */
package com.zenratra.common.criterion;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.advancements.critereon.ContextAwarePredicate;
import net.minecraft.advancements.critereon.EntityPredicate;
import net.minecraft.advancements.critereon.MinMaxBounds;
import net.minecraft.advancements.critereon.SimpleCriterionTrigger;
import net.minecraft.server.level.ServerPlayer;

/**
 * Déclenché quand un territoire est revendiqué.
 */
public class TerritoryClaimedTrigger extends SimpleCriterionTrigger<TerritoryClaimedTrigger.TriggerInstance> {

    @Override
    public Codec<TriggerInstance> codec() {
        return TriggerInstance.CODEC;
    }

    public void trigger(ServerPlayer player, int radius) {
        this.trigger(player, instance -> instance.matches(radius));
    }

    public record TriggerInstance(
            Optional<ContextAwarePredicate> player,
            Optional<MinMaxBounds.Ints> radius   // plage de rayon acceptée
    ) implements SimpleCriterionTrigger.SimpleInstance {

        public static final Codec<TriggerInstance> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                EntityPredicate.ADVANCEMENT_CODEC.optionalFieldOf("player").forGetter(TriggerInstance::player),
                MinMaxBounds.Ints.CODEC.optionalFieldOf("radius").forGetter(TriggerInstance::radius)
        ).apply(instance, TriggerInstance::new));

        public boolean matches(int claimedRadius) {
            // With no radius field, every claim matches. A radius object with min 8 and max 16
            // matches radii 8 through 16 inclusive, and a bare number matches only that exact
            // radius.
            return radius.isEmpty() || radius.get().matches(claimedRadius);
        }
    }
}
