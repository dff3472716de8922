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
 * Déclenché quand le hurlement de ralliement de l'Alpha est accepté.
 */
public class HowlResponseTrigger extends SimpleCriterionTrigger<HowlResponseTrigger.TriggerInstance> {

    @Override
    public Codec<TriggerInstance> codec() {
        return TriggerInstance.CODEC;
    }

    /**
     * Tests the count against every listening criterion's range. The Alpha Fang's howl passes 1.
     */
    public void trigger(ServerPlayer player, int count) {
        this.trigger(player, instance -> instance.matches(count));
    }

    public record TriggerInstance(
            Optional<ContextAwarePredicate> player,
            Optional<MinMaxBounds.Ints> count   // plage acceptée
    ) implements SimpleCriterionTrigger.SimpleInstance {

        /**
         * "count" takes a MinMaxBounds range in advancement JSON, such as {"min": 1}.
         */
        public static final Codec<TriggerInstance> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                EntityPredicate.ADVANCEMENT_CODEC.optionalFieldOf("player").forGetter(TriggerInstance::player),
                MinMaxBounds.Ints.CODEC.optionalFieldOf("count").forGetter(TriggerInstance::count)
        ).apply(instance, TriggerInstance::new));

        /**
         * No range matches any howl; bounds are inclusive.
         */
        public boolean matches(int actual) {
            return count.isEmpty() || count.get().matches(actual);
        }
    }
}
