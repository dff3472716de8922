// Stand-in for the host (Minecraft 1.21.1): PlayerAdvancements, one player's advancement progress.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/** Unfinished advancements listen to their triggers; a completed one is announced in chat. */
public class PlayerAdvancements {

    private final ServerPlayer player;
    private final Map<ResourceLocation, AdvancementProgress> progress = new LinkedHashMap<>();
    private final List<Registered> listeners = new ArrayList<>();
    private ServerAdvancementManager listeningTo;

    private record Registered(CriterionTrigger<?> trigger, CriterionTrigger.Listener<?> listener) {
    }

    public PlayerAdvancements(ServerPlayer player) {
        this.player = player;
    }

    public AdvancementProgress getOrStartProgress(AdvancementHolder advancement) {
        return progress.computeIfAbsent(advancement.id(), id -> new AdvancementProgress(advancement.value().requirements()));
    }

    /** Grants the criterion; true when it was newly granted. Completing the advancement announces it. */
    public boolean award(AdvancementHolder advancement, String criterion) {
        ensureListening();
        AdvancementProgress p = getOrStartProgress(advancement);
        boolean wasDone = p.isDone();
        if (!p.grantProgress(criterion)) {
            return false;
        }
        boolean done = !wasDone && p.isDone();
        listeners.removeIf(r -> {
            CriterionTrigger.Listener<?> l = r.listener();
            if (!l.advancement().equals(advancement) || !(done || l.criterion().equals(criterion))) {
                return false;
            }
            removeListener(r.trigger(), l);
            return true;
        });
        // Completing grants no rewards here and sends no progress update to the client, both of
        // which the game's award does.
        if (done) {
            announce(advancement.value().display().orElse(null));
        }
        return true;
    }

    /** Host-side: (re)attaches the unfinished advancements to their triggers. */
    public void ensureListening() {
        ServerAdvancementManager manager = player.server == null ? null : player.server.getAdvancements();
        if (manager == null || manager == listeningTo) {
            return;
        }
        stopListening();
        listeningTo = manager;
        for (AdvancementHolder holder : manager.getAllAdvancements()) {
            AdvancementProgress p = getOrStartProgress(holder);
            if (!p.isDone()) {
                holder.value().criteria().forEach((name, criterion) -> {
                    if (!p.isCriterionDone(name)) {
                        listen(criterion, holder, name);
                    }
                });
            }
        }
    }

    /** Host-side: removes every listener of this player (logout). */
    public void stopListening() {
        listeners.forEach(r -> r.trigger().removePlayerListeners(this));
        listeners.clear();
        listeningTo = null;
    }

    private <T extends CriterionTriggerInstance> void listen(Criterion<T> criterion, AdvancementHolder holder, String name) {
        CriterionTrigger.Listener<T> listener = new CriterionTrigger.Listener<>(criterion.triggerInstance(), holder, name);
        criterion.trigger().addPlayerListener(this, listener);
        listeners.add(new Registered(criterion.trigger(), listener));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void removeListener(CriterionTrigger trigger, CriterionTrigger.Listener listener) {
        trigger.removePlayerListener(this, listener);
    }

    private void announce(DisplayInfo display) {
        if (display != null && display.announceChat()) {
            // Sends the line only to this player, with no game-rule check; the game broadcasts it
            // to all players when the announceAdvancements rule is on.
            player.sendSystemMessage(Component.literal(player.getName().getString() + " " + display.type().chatVerb() + " ")
                    .append(Component.literal("[").append(display.title()).append("]").withStyle(display.type().getChatColor())));
        }
    }
}
