/*
 * Keeps the player's alpha mode in step with reported morph changes. A wolf-shaped morph switches
 * the player to WOLF, and any other morph or a demorph switches to HUMAN. Both paths toggle pack
 * glow, then forward the event to the active morph bridge and resync the alpha HUD. Events are
 * ignored entirely for players without a pack or with morph sync off, and a wolf morph near the
 * player's own den is dropped before anything changes. setAlphaModeCommand sets a mode directly,
 * without those checks, sounds or triggers.
 */
package com.zenratra.common.system;

import com.zenratra.common.block.entity.DenBlockEntity;
import com.zenratra.common.lang.ZenratraI18n;
import com.zenratra.common.morph.MorphBridges;
import com.zenratra.common.network.AlphaHudSync;
import com.zenratra.common.player.AlphaMode;
import com.zenratra.common.player.PackPlayerData;
import com.zenratra.common.registry.ZenratraAttachments;
import com.zenratra.common.registry.ZenratraSounds;
import com.zenratra.common.registry.ZenratraTriggers;
import com.zenratra.common.util.debug.ZenratraDebug;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;

public final class MorphIntegrationBridge {

    private MorphIntegrationBridge() {}

    public static void onPlayerMorph(ServerPlayer player, String speciesId,
                                     boolean isMorphed, LivingEntity shapeEntity) {
        PackPlayerData data = player.getData(ZenratraAttachments.PACK_PLAYER_DATA);
        // Returning here also skips forwarding to the morph bridge and the HUD sync.
        if (!data.hasPackId() || !data.morphSyncActive()) {
            ZenratraDebug.log("pack", "Morph ignoré pour {} (pas de meute ou sync off)", player.getName().getString());
            return;
        }
        boolean wolf = isWolfSpecies(speciesId, shapeEntity);
        // Only a morph into a wolf within 14 blocks of one of the pack's dens is dropped; a
        // demorph near the den is still processed.
        if (isMorphed && wolf && isNearOwnDen(player, 14)) {
            ZenratraDebug.log("morph", "Morph wolf ignoré près de la tanière pour {}", player.getName().getString());
            return;
        }
        // Glow is reapplied on every wolf morph. Sounds, the message and the triggers fire only on
        // a change into WOLF. A demorph or a morph into any other shape goes back to HUMAN, with
        // sound and message only on a change.
        if (isMorphed && wolf) {
            AlphaMode old = data.getAlphaMode();
            data.setAlphaMode(AlphaMode.WOLF);
            MorphBridges.get().applyPackGlow(player, true);
            if (old != AlphaMode.WOLF) {
                ZenratraDebug.logAlphaModeChange(player.getName().getString(), old.name(), "WOLF", "morph");
                player.playNotifySound(ZenratraSounds.UI_ALPHA_MODE_ON.get(), SoundSource.PLAYERS, 0.7f, 0.9f);
                player.playNotifySound(ZenratraSounds.PACK_WOLF_HOWL.get(), SoundSource.PLAYERS, 0.5f, 1.0f);
                player.displayClientMessage(ZenratraI18n.actionBar("message.wolvcraft.morph.alpha_on"), true);
                ZenratraTriggers.ALPHA_MODE_WOLF.get().trigger(player, AlphaMode.WOLF);
                ZenratraTriggers.MORPH_SYNC_FIRST.get().trigger(player);
                ZenratraDebug.log("pack", "Joueur {} morphé en loup Alpha.", player.getName().getString());
            }
        } else {
            AlphaMode old = data.getAlphaMode();
            // The mode-change log fires only on an actual change, while the debug line below is
            // logged on every non-wolf event.
            if (old != AlphaMode.HUMAN) ZenratraDebug.logAlphaModeChange(player.getName().getString(), old.name(), "HUMAN", "demorph");
            data.setAlphaMode(AlphaMode.HUMAN);
            MorphBridges.get().applyPackGlow(player, false);
            if (old != AlphaMode.HUMAN) {
                player.playNotifySound(ZenratraSounds.UI_ALPHA_MODE_OFF.get(), SoundSource.PLAYERS, 0.5f, 1.0f);
                player.displayClientMessage(ZenratraI18n.actionBar("message.wolvcraft.morph.alpha_off"), true);
            }
            ZenratraDebug.log("pack", "Joueur {} démorphé → HUMAN.", player.getName().getString());
        }
        // Forwarded after the mode and glow are updated, so the bridge sees the new mode.
        MorphBridges.get().onPlayerMorph(player, speciesId, isMorphed, shapeEntity);
        AlphaHudSync.sendToPlayer(player);
    }

    /**
     * Does nothing for players without a pack. Otherwise the glow follows the chosen mode, with no
     * sounds, messages or triggers.
     */
    public static void setAlphaModeCommand(ServerPlayer player, AlphaMode mode) {
        PackPlayerData data = player.getData(ZenratraAttachments.PACK_PLAYER_DATA);
        if (!data.hasPackId()) return;
        data.setAlphaMode(mode);
        MorphBridges.get().applyPackGlow(player, mode == AlphaMode.WOLF);
        AlphaHudSync.sendToPlayer(player);
    }

    private static boolean isNearOwnDen(ServerPlayer player, int radius) {
        UUID packId = player.getData(ZenratraAttachments.PACK_PLAYER_DATA).getPackId();
        if (packId == null || !(player.level() instanceof ServerLevel level)) return false;
        BlockPos playerPos = player.blockPosition();
        // Uses squared block distance. With radius 14 the limit is 196, so a den 10 blocks east
        // and 10 blocks south (100 + 100 = 200) is not near.
        int r2 = radius * radius;
        for (BlockPos denPos : DenBlockEntity.TRACKED_DENS) {
            if (level.getBlockEntity(denPos) instanceof DenBlockEntity den
                    && packId.equals(den.getPackId())
                    && playerPos.distSqr(denPos) <= r2) return true;
        }
        return false;
    }

    private static boolean isWolfSpecies(String speciesId, LivingEntity shape) {
        // Any species id containing "wolf" counts; a null id falls back to the shape's entity type
        // name.
        if (speciesId != null && (speciesId.contains("wolf") || speciesId.contains("minecraft:wolf"))) return true;
        return shape != null && shape.getType().toString().contains("wolf");
    }
}
