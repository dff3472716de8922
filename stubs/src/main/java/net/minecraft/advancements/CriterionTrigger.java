// Stand-in for the host (Minecraft 1.21.1): CriterionTrigger, a kind of criterion that players' advancements listen to.
package net.minecraft.advancements;

import com.mojang.serialization.Codec;

import net.minecraft.server.PlayerAdvancements;

public interface CriterionTrigger<T extends CriterionTriggerInstance> {

    void addPlayerListener(PlayerAdvancements playerAdvancements, Listener<T> listener);

    void removePlayerListener(PlayerAdvancements playerAdvancements, Listener<T> listener);

    void removePlayerListeners(PlayerAdvancements playerAdvancements);

    /** Reads the criterion's "conditions" object. */
    Codec<T> codec();

    /** One criterion of one advancement waiting for this trigger. */
    record Listener<T extends CriterionTriggerInstance>(T trigger, AdvancementHolder advancement, String criterion) {
        public void run(PlayerAdvancements playerAdvancements) {
            playerAdvancements.award(advancement, criterion);
        }
    }
}
