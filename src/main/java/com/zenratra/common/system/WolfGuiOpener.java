/*
 * Builds a snapshot of one pack wolf's stats and sends it to a single player as a
 * WolfInspectPayload. The wolf's role decides the proficiency fields: Delta sends scout progress,
 * Gamma sends hunt progress, and any other role sends 0 with an empty label key. Health is
 * converted to a whole percentage before it is sent.
 */
package com.zenratra.common.system;

import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.network.WolfInspectPayload;
import com.zenratra.common.system.ai.HuntProficiency;
import com.zenratra.common.system.ai.ScoutProficiency;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

public final class WolfGuiOpener {
    private WolfGuiOpener() {
    }

    public static void open(ServerPlayer player, PackWolfEntity wolf) {
        int proficiencyPercent = 0;
        String proficiencyLabelKey = "";
        // Only DELTA and GAMMA overwrite the defaults set just above.
        switch (wolf.getRole()) {
            case DELTA -> {
                proficiencyPercent = ScoutProficiency.progressPercent(wolf.getMemory().getScoutChunksCompleted());
                proficiencyLabelKey = "gui.wolvcraft.wolf.proficiency_scout";
            }
            case GAMMA -> {
                proficiencyPercent = HuntProficiency.progressPercent(wolf.getMemory().getHuntActivityTicks());
                proficiencyLabelKey = "gui.wolvcraft.wolf.proficiency_hunt";
            }
            default -> {
            }
        }
        // The percentage is truncated and clamped to 0..100, so 7.5 of 20 health gives 37; a
        // non-positive max health skips the division and reports 100.
        int healthPct = wolf.getMaxHealth() > 0 ? Math.clamp((int) (wolf.getHealth() / wolf.getMaxHealth() * 100f), 0, 100) : 100;
        // An empty wolf name is sent as "???", and the age stage and reputation title go out as
        // translation keys next to the raw values.
        PacketDistributor.sendToPlayer(player, new WolfInspectPayload(
                wolf.getId(),
                wolf.getWolfName().isEmpty() ? "???" : wolf.getWolfName(),
                wolf.getRole().name(),
                wolf.getForce(),
                wolf.getSpeedStat(),
                wolf.getHunger(),
                wolf.getMorale(),
                wolf.getAgeStat(),
                AgeSystem.stageTranslationKey(AgeSystem.stage(wolf.getAgeStat())),
                wolf.isInjured(),
                wolf.isWandering(),
                wolf.getMemory().getReputationScore(),
                PackReputationSystem.titleKey(wolf.getMemory().getReputationScore()),
                proficiencyPercent,
                proficiencyLabelKey,
            healthPct
        ));
    }
}
