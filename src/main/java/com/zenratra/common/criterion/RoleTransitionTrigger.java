/*
 * Advancement criterion fired when a player moves from one pack role to another. trigger passes
 * both role names to every instance listening for that player. The codec reads optional from_role
 * and to_role strings from the advancement JSON.
 */
package com.zenratra.common.criterion;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.advancements.critereon.ContextAwarePredicate;
import net.minecraft.advancements.critereon.EntityPredicate;
import net.minecraft.advancements.critereon.SimpleCriterionTrigger;
import net.minecraft.server.level.ServerPlayer;

/** Déclenché quand un joueur change de rôle pack. */
public class RoleTransitionTrigger
        extends SimpleCriterionTrigger<RoleTransitionTrigger.TriggerInstance> {

    @Override
    public Codec<TriggerInstance> codec() { return TriggerInstance.CODEC; }

    public void trigger(ServerPlayer player, String fromRole, String toRole) {
        trigger(player, inst -> inst.matches(fromRole, toRole));
    }

    public record TriggerInstance(
            Optional<ContextAwarePredicate> player,
            Optional<String> fromRole,
            Optional<String> toRole
    ) implements SimpleCriterionTrigger.SimpleInstance {

        public static final Codec<TriggerInstance> CODEC = RecordCodecBuilder.create(i -> i.group(
                EntityPredicate.ADVANCEMENT_CODEC.optionalFieldOf("player").forGetter(TriggerInstance::player),
                Codec.STRING.optionalFieldOf("from_role").forGetter(TriggerInstance::fromRole),
                Codec.STRING.optionalFieldOf("to_role").forGetter(TriggerInstance::toRole)
        ).apply(i, TriggerInstance::new));

        boolean matches(String from, String to) {
            // Both conditions must hold, and an absent field matches any value. With only to_role
            // set to a given role, every transition into that role matches, whatever the previous
            // role was.
            return (fromRole.isEmpty() || fromRole.get().equals(from))
                    && (toRole.isEmpty() || toRole.get().equals(to));
        }
    }
}
