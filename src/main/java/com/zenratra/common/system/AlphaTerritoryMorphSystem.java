package com.zenratra.common.system;

import com.zenratra.common.lang.ZenratraI18n;
import com.zenratra.common.morph.MorphBridges;
import com.zenratra.common.network.AlphaHudSync;
import com.zenratra.common.player.AlphaMode;
import com.zenratra.common.player.PackPlayerData;
import com.zenratra.common.registry.ZenratraAttachments;
import com.zenratra.common.territory.PackTerritoryData;
import com.zenratra.common.territory.TerritoryEntry;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Keeps the Alpha's mode in sync with a wolf morph while the player is inside the pack territory,
 * and prompts them to morph when they are not.
 */
public final class AlphaTerritoryMorphSystem {

    /** Map of last-prompt-time per player to avoid spamming. */
    private static final Map<UUID, Long> lastPromptMs = new HashMap<>();

    private AlphaTerritoryMorphSystem() {}

    /** Only processes players with {@code morphSyncActive=true}. */
    public static void tick(ServerPlayer player) {
        PackPlayerData data = player.getData(ZenratraAttachments.PACK_PLAYER_DATA);
        if (!data.hasPackId() || !data.morphSyncActive()) return;
        if (!(player.level() instanceof ServerLevel serverLevel)) return;

        TerritoryEntry territory = PackTerritoryData.get(serverLevel).getTerritory(data.getPackId());
        if (territory == null) return;

        boolean inside = territory.contains(player.blockPosition());
        // Outside the territory nothing changes, so WOLF mode can outlast an unmorph until the
        // player re-enters.
        if (!inside) return;

        if (MorphBridges.get().isPlayerMorphedAsWolf(player)) {
            // Already a wolf — sync mode.
            if (data.getAlphaMode() != AlphaMode.WOLF) {
                data.setAlphaMode(AlphaMode.WOLF);
                AlphaHudSync.sendToPlayer(player);
            }
            return;
        }

        // Not morphed as a wolf — leave WOLF mode.
        if (data.getAlphaMode() == AlphaMode.WOLF) {
            data.setAlphaMode(AlphaMode.HUMAN);
            AlphaHudSync.sendToPlayer(player);
        }

        // Not a wolf but inside the territory — prompt the player to morph (rate-limited to once per 8s).
        long now = System.currentTimeMillis();
        // The default of 0 means a player's first prompt fires immediately. Entries are never
        // removed from the map.
        long last = lastPromptMs.getOrDefault(player.getUUID(), 0L);
        // This is an 8000 ms wall-clock limit. The stamp is set before the morph attempt, so a
        // failed attempt still waits the full interval.
        if (now - last > 8_000L) {
            lastPromptMs.put(player.getUUID(), now);
            MorphBridges.get().tryMorphAsWolf(player);
            // This re-checks after the attempt and shows the hint only if the player is still not
            // a wolf. A successful morph switches to WOLF mode on a later tick.
            if (!MorphBridges.get().isPlayerMorphedAsWolf(player)) {
                // No wolf morph available, action bar hint only.
                player.displayClientMessage(
                    ZenratraI18n.actionBar("message.wolvcraft.territory.morph_wolf"), true);
            }
        }
    }
}
