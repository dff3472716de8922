package com.zenratra.common.system;

import com.zenratra.common.block.entity.DenBlockEntity;
import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.lang.ZenratraI18n;
import com.zenratra.common.registry.ZenratraParticles;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Morale play mode: when the den's average morale is low, pack wolves may pair up and
 * play for a short duration, restoring a small amount of morale for both wolves.
 */
public final class PackMoralePlaySystem {
    private PackMoralePlaySystem() {}

    /** Average morale below which a den starts encouraging play. */
    public static final int LOW_PACK_MORALE      = 30;
    private static final int DEN_COOLDOWN_TICKS  = 4800;
    /** Morale points on each side when a play session completes. */
    public static final int MORALE_BOOST         = 10;
    /** 60 seconds at 20 TPS. */
    public static final int PLAY_DURATION_TICKS  = 1200;

    public static void tickDen(DenBlockEntity den, ServerLevel level) {
        // The cooldown counts game ticks: the den calls this every 600 ticks, so each call takes
        // 600 off, and 4800 is four minutes at 20 TPS. No morale check happens while it runs.
        if (den.getMoralePlayCooldown() > 0) {
            den.setMoralePlayCooldown(den.getMoralePlayCooldown() - 600);
            if (den.getMoralePlayCooldown() > 0) return;
        }
        // This uses the den's cached average rather than recomputing it.
        if (den.getCachedAverageMorale() >= LOW_PACK_MORALE) return;
        triggerPlaySession(den, level, true);
    }

    /**
     * Pair eligible pack wolves in order of ascending morale and start synchronized play sessions.
     * Returns the number of wolves engaged (0 if fewer than 2 eligible).
     */
    public static int triggerPlaySession(DenBlockEntity den, ServerLevel level, boolean notifyPlayer) {
        List<PackWolfEntity> candidates = new ArrayList<>();
        for (UUID uuid : den.getWolfUUIDs()) {
            // Wolves that are not loaded in this level, are dead, or already have 100 morale are
            // not candidates.
            if (level.getEntity(uuid) instanceof PackWolfEntity wolf
                    && wolf.isAlive()
                    && wolf.getMorale() < 100) {
                candidates.add(wolf);
            }
        }
        // Returning here sets no cooldown, so the den tries again on the next call while morale
        // stays low.
        if (candidates.size() < 2) return 0;
        candidates.sort((a, b) -> Integer.compare(a.getMorale(), b.getMorale()));

        int pairs = 0;
        // Wolves are paired with their neighbours after sorting, so with an odd count the
        // highest-morale wolf is left out. Morales of 10, 20, 25, 40 and 90 give pairs (10, 20)
        // and (25, 40), and the method returns 4.
        for (int i = 0; i + 1 < candidates.size(); i += 2) {
            PackWolfEntity a = candidates.get(i);
            PackWolfEntity b = candidates.get(i + 1);
            a.getRoleAi().startMoralePlay(PLAY_DURATION_TICKS, b.getUUID());
            b.getRoleAi().startMoralePlay(PLAY_DURATION_TICKS, a.getUUID());
            pairs++;
        }

        den.setMoralePlayCooldown(DEN_COOLDOWN_TICKS);
        den.setChanged();

        if (notifyPlayer && den.getOwnerUUID() != null) {
            ServerPlayer owner = level.getServer().getPlayerList().getPlayer(den.getOwnerUUID());
            if (owner != null) {
                owner.sendSystemMessage(ZenratraI18n.chat("message.wolvcraft.morale_play_started", pairs * 2));
            }
        }
        return pairs * 2;
    }

    /** Reward a completed play session for one wolf; each wolf's play goal rewards its own side. */
    public static void applyPlayReward(PackWolfEntity wolf, PackWolfEntity mate) {
        // Morale is capped at 100. The bond toward the mate grows by 3 (the mate's own reward
        // grows the other direction), and particles appear at the wolf.
        wolf.setMorale(Math.min(100, wolf.getMorale() + MORALE_BOOST));
        wolf.getMemory().strengthenBond(mate.getUUID(), 3);
        if (wolf.level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ZenratraParticles.DEN_ACTIVE.get(),
                    wolf.getX(), wolf.getY() + 0.6, wolf.getZ(), 6, 0.3, 0.2, 0.3, 0.02);
        }
    }
}
