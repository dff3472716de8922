/*
 * Handles a role button press from the wolf GUI on the server. The targeted entity must be a pack
 * wolf belonging to the player's own pack, and the payload's role index must fall inside the
 * assignable role list. Then the role transition is attempted and the wolf GUI is reopened for the
 * player.
 */
package com.zenratra.common.system;

import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.entity.WolfRole;
import com.zenratra.common.network.WolfGuiActionPayload;
import com.zenratra.common.registry.ZenratraAttachments;
import com.zenratra.common.system.ai.RoleTransitionManager;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * Server-side handlers for wolf GUI action buttons.
 */
public final class WolfGuiActions {

    private WolfGuiActions() {}

    public static void handle(ServerPlayer player, WolfGuiActionPayload payload) {
        Entity entity = player.level().getEntity(payload.wolfEntityId());
        if (!(entity instanceof PackWolfEntity wolf)) return;
        if (wolf.getPackId() == null) return;

        UUID playerPack = player.getData(ZenratraAttachments.PACK_PLAYER_DATA).getPackId();
        if (!wolf.getPackId().equals(playerPack)) return;

        WolfRole[] wheel = WolfRole.ASSIGNABLE_WHEEL;
        // Masking reads the ordinal as 0 to 255, so -1 becomes 255 and fails the length check
        // instead of indexing below zero.
        int ord = payload.roleOrdinal() & 0xFF;
        if (ord >= wheel.length) return;

        RoleTransitionManager.tryTransition(player, wolf, wheel[ord]);
        // The GUI reopens whether or not the transition took effect.
        WolfGuiOpener.open(player, wolf);
    }
}
