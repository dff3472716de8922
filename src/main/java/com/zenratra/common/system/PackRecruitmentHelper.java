/*
 * Adds a wolf with no pack to the player's pack once four checks pass in order: the player has a
 * pack, the pack has a den, the wolf stands inside the pack territory, and the den accepts it.
 * Each of these failures sends its own chat message and returns false. An already affiliated wolf
 * or a non-server level fails without a message.
 */
package com.zenratra.common.system;

import com.zenratra.common.block.entity.DenBlockEntity;
import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.lang.ZenratraI18n;
import com.zenratra.common.player.PackPlayerData;
import com.zenratra.common.registry.ZenratraAttachments;
import com.zenratra.common.system.ai.RoleAiHelper;
import com.zenratra.common.territory.TerritoryEntry;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public final class PackRecruitmentHelper {
    private PackRecruitmentHelper() {}

    public static boolean tryRecruit(ServerPlayer player, PackWolfEntity wolf) {
        if (wolf.getPackId() != null) return false;
        PackPlayerData data = player.getData(ZenratraAttachments.PACK_PLAYER_DATA);
        UUID packId = data.getPackId();
        if (packId == null) {
            player.sendSystemMessage(ZenratraI18n.chat("message.wolvcraft.recruit.no_pack"));
            return false;
        }
        if (!(player.level() instanceof ServerLevel level)) return false;
        DenBlockEntity den = RoleAiHelper.findDen(level, packId);
        if (den == null) {
            player.sendSystemMessage(ZenratraI18n.chat("message.wolvcraft.recruit.no_den"));
            return false;
        }
        TerritoryEntry territory = RoleAiHelper.getTerritory(level, packId);
        if (territory == null || !territory.contains(wolf.blockPosition())) {
            player.sendSystemMessage(ZenratraI18n.chat("message.wolvcraft.recruit.outside_territory"));
            return false;
        }
        // The den is asked first, so a refusal leaves the wolf's pack and den fields untouched.
        if (!den.addWolf(wolf.getUUID(), level)) {
            player.sendSystemMessage(ZenratraI18n.chat("message.wolvcraft.recruit.pack_full"));
            return false;
        }
        wolf.setPackId(packId);
        wolf.setDenPos(den.getBlockPos());
        if (wolf.getAgeStat() <= 20) {
            // Young wolves with an age stat of 20 or below are raised to 25..40, since nextInt(16)
            // yields 0..15.
            wolf.setAgeStat(25 + level.getRandom().nextInt(16));
        }
        player.sendSystemMessage(ZenratraI18n.chat("message.wolvcraft.recruit.success", Component.literal(wolf.getWolfName())));
        return true;
    }
}
