/*
 * Advancement criterion fired for a territory threat level. trigger passes the current ThreatLevel
 * to each listening instance. matches parses the instance's optional threat_level string back into
 * the enum and then compares by identity.
 */
package com.zenratra.common.criterion;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.zenratra.common.territory.ThreatLevel;

import java.util.Optional;

import net.minecraft.advancements.critereon.ContextAwarePredicate;
import net.minecraft.advancements.critereon.EntityPredicate;
import net.minecraft.advancements.critereon.SimpleCriterionTrigger;
import net.minecraft.server.level.ServerPlayer;

/**
 * Déclenché pour un niveau de menace de territoire donné.
 */
public class ThreatLevelTrigger extends SimpleCriterionTrigger<ThreatLevelTrigger.TriggerInstance> {

    @Override
    public Codec<TriggerInstance> codec() {
        return TriggerInstance.CODEC;
    }

    public void trigger(ServerPlayer player, ThreatLevel level) {
        this.trigger(player, instance -> instance.matches(level));
    }

    public record TriggerInstance(
            Optional<ContextAwarePredicate> player,
            Optional<String> threatLevel   // nom de l'enum ThreatLevel
    ) implements SimpleCriterionTrigger.SimpleInstance {

        public static final Codec<TriggerInstance> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                EntityPredicate.ADVANCEMENT_CODEC.optionalFieldOf("player").forGetter(TriggerInstance::player),
                Codec.STRING.optionalFieldOf("threat_level").forGetter(TriggerInstance::threatLevel)
        ).apply(instance, TriggerInstance::new));

        public boolean matches(ThreatLevel actual) {
            // An absent threat_level field accepts every level.
            if (threatLevel.isEmpty()) return true;
            // valueOf throws IllegalArgumentException for any name that is not a ThreatLevel
            // constant, including one that differs only in case. Catching it makes such an
            // advancement never match, instead of failing while the trigger runs.
            try {
                return ThreatLevel.valueOf(threatLevel.get()) == actual;
            } catch (IllegalArgumentException e) {
                return false;
            }
        }
    }
}
