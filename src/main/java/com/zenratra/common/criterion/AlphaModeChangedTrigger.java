/*
 * Advancement criterion fired with an Alpha's new mode. The server calls trigger, and the base
 * class tests each advancement instance that is listening for that player. An instance matches
 * when its optional alpha_mode string equals the mode's enum name.
 */
package com.zenratra.common.criterion;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.zenratra.common.player.AlphaMode;

import java.util.Optional;

import net.minecraft.advancements.critereon.ContextAwarePredicate;
import net.minecraft.advancements.critereon.EntityPredicate;
import net.minecraft.advancements.critereon.SimpleCriterionTrigger;
import net.minecraft.server.level.ServerPlayer;

/**
 * Déclenché quand l'Alpha d'un joueur change de mode.
 */
public class AlphaModeChangedTrigger extends SimpleCriterionTrigger<AlphaModeChangedTrigger.TriggerInstance> {

    @Override
    public Codec<TriggerInstance> codec() {
        return TriggerInstance.CODEC;
    }

    public void trigger(ServerPlayer player, AlphaMode mode) {
        this.trigger(player, instance -> instance.matches(mode));
    }

    public record TriggerInstance(
            Optional<ContextAwarePredicate> player,
            Optional<String> alphaMode   // nom de l'enum AlphaMode
    ) implements SimpleCriterionTrigger.SimpleInstance {

        public static final Codec<TriggerInstance> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                EntityPredicate.ADVANCEMENT_CODEC.optionalFieldOf("player").forGetter(TriggerInstance::player),
                Codec.STRING.optionalFieldOf("alpha_mode").forGetter(TriggerInstance::alphaMode)
        ).apply(instance, TriggerInstance::new));

        public boolean matches(AlphaMode actual) {
            // The comparison is case-sensitive against name(). An alpha_mode value that differs in
            // case or spelling never matches, while an absent field matches every mode.
            return alphaMode.isEmpty() || alphaMode.get().equals(actual.name());
        }
    }
}
