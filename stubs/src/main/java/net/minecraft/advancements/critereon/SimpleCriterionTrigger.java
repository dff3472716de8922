// Stand-in for the host (Minecraft 1.21.1): SimpleCriterionTrigger, a trigger whose instances are tested against a predicate.
package net.minecraft.advancements.critereon;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerPlayer;

/**
 * Keeps each player's waiting listeners and awards those whose conditions pass; unlike the game's
 * class, this stub locks on itself around the listener map.
 */
public abstract class SimpleCriterionTrigger<T extends SimpleCriterionTrigger.SimpleInstance> implements CriterionTrigger<T> {

    private final Map<PlayerAdvancements, Set<CriterionTrigger.Listener<T>>> players = new IdentityHashMap<>();

    @Override
    public final synchronized void addPlayerListener(PlayerAdvancements playerAdvancements, CriterionTrigger.Listener<T> listener) {
        players.computeIfAbsent(playerAdvancements, p -> new LinkedHashSet<>()).add(listener);
    }

    @Override
    public final synchronized void removePlayerListener(PlayerAdvancements playerAdvancements, CriterionTrigger.Listener<T> listener) {
        Set<CriterionTrigger.Listener<T>> set = players.get(playerAdvancements);
        if (set != null) {
            set.remove(listener);
            if (set.isEmpty()) {
                players.remove(playerAdvancements);
            }
        }
    }

    @Override
    public final synchronized void removePlayerListeners(PlayerAdvancements playerAdvancements) {
        players.remove(playerAdvancements);
    }

    /** Awards the waiting criteria whose "player" condition and instance test pass. */
    protected void trigger(ServerPlayer player, Predicate<T> predicate) {
        PlayerAdvancements advancements = player.getAdvancements();
        advancements.ensureListening();
        List<CriterionTrigger.Listener<T>> matched = new ArrayList<>();
        synchronized (this) {
            Set<CriterionTrigger.Listener<T>> set = players.get(advancements);
            if (set == null) {
                return;
            }
            for (CriterionTrigger.Listener<T> listener : set) {
                T instance = listener.trigger();
                Optional<ContextAwarePredicate> playerPredicate = instance.player();
                // The game tests the player condition through a loot context built for the player;
                // this stub hands the player entity straight to the predicate.
                if (playerPredicate.map(p -> p.matches(player)).orElse(true) && predicate.test(instance)) {
                    matched.add(listener);
                }
            }
        }
        for (CriterionTrigger.Listener<T> listener : matched) {
            listener.run(advancements);
        }
    }

    public interface SimpleInstance extends CriterionTriggerInstance {
        Optional<ContextAwarePredicate> player();
    }
}
