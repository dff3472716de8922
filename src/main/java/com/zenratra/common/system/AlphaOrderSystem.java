/*
 * Manages the orders a player gives to their pack, which are stored in the active-order list of
 * the player's pack data. issueOrder, cancelOrder and cancelAllOrders change that list and apply
 * or reverse each order's effect on pack wolves near the player. Those changes are then copied to
 * the first loaded den of the pack and pushed to the HUD. tickPlayer runs per player to expire
 * orders by game time and to finish a GATHER once the wolves have arrived. restoreOrdersFromDen
 * loads the den copy back into the list, and buildHudSnapshot combines territory, den and order
 * state for display.
 */
package com.zenratra.common.system;

import com.zenratra.common.block.entity.DenBlockEntity;
import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.entity.WolfRole;
import com.zenratra.common.lang.ZenratraI18n;
import com.zenratra.common.network.AlphaHudSync;
import com.zenratra.common.player.AlphaMode;
import com.zenratra.common.player.PackPlayerData;
import com.zenratra.common.registry.ZenratraAttachments;
import com.zenratra.common.registry.ZenratraSounds;
import com.zenratra.common.registry.ZenratraTriggers;
import com.zenratra.common.territory.PackTerritoryData;
import com.zenratra.common.territory.ThreatLevel;
import com.zenratra.common.util.PackNameGenerator;
import com.zenratra.common.util.debug.ZenratraDebug;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.AABB;

import org.joml.Vector3f;

/**
 * Issues player orders to a pack. Orders are pushed directly onto
 * PackPlayerData.activeOrders (which mirrors DenBlockEntity.persistedOrders
 * via restoreOrdersFromDen / persistOrdersToDen). GATHER also stamps
 * PackPlayerData.lastHowlTimeMs.
 */
public final class AlphaOrderSystem {

    /**
     * Only static methods exist, so the class is never instantiated.
     */
    private AlphaOrderSystem() {}

    /**
     * Returns false without changing any state when the player has no pack, the general issue
     * cooldown is running, or a GATHER is blocked by the howl cooldown. Otherwise the order is
     * added and the method returns true.
     */
    public static boolean issueOrder(ServerPlayer player, AlphaOrderType type) {
        PackPlayerData data = player.getData(ZenratraAttachments.PACK_PLAYER_DATA);
        if (!data.hasPackId()) return false;

        // At least 5s between any two orders.
        long nowMs = System.currentTimeMillis();
        // The cooldown uses wall-clock milliseconds, but order expiry uses game ticks. The
        // last-issue time is only written after a successful issue, so a refused attempt does not
        // extend the wait.
        if (nowMs - data.getLastOrderIssueMs() < PackPlayerData.ORDER_ISSUE_COOLDOWN_MS) {
            player.sendSystemMessage(ZenratraI18n.chat("message.wolvcraft.order.issue_cooldown"));
            return false;
        }

        // GATHER is additionally bound to the howl cooldown.
        if (type == AlphaOrderType.GATHER && !data.canHowl()) {
            player.playNotifySound(ZenratraSounds.HOWL_COOLDOWN.get(), SoundSource.PLAYERS, 0.8f, 0.7f);
            player.displayClientMessage(
                ZenratraI18n.actionBar("message.wolvcraft.order.cooldown", data.howlCooldownSecondsRemaining()), true);
            return false;
        }

        // If this order type is already active — cancel it first.
        removeOrderType(data, type);

        // Cap at 3 active orders (oldest gets dropped).
        if (data.getActiveOrders().size() >= PackPlayerData.MAX_ACTIVE_ORDERS) {
            // New orders are appended at the end of the list, so index 0 is always the oldest.
            // With [GATHER, PATROL, STAY] active, issuing HUNT drops GATHER, un-rallies its
            // wolves, and then appends HUNT. An order of the same type was already removed above
            // without reversing its effects, so it never counts toward the cap.
            AlphaOrder dropped = data.getActiveOrders().remove(0);
            applyOrderEffects(player, dropped.type(), false);
        }

        long gameTime = player.level().getGameTime();
        // The order's timing starts from the world's game time, and tickPlayer later compares it
        // with the same clock.
        AlphaOrder order = AlphaOrder.create(type, gameTime);
        data.getActiveOrders().add(order);
        data.setLastOrderIssueMs(nowMs);
        // Stamping the howl time starts the howl cooldown that canHowl checks. The flag is cleared
        // by tickPlayer, tryCompleteGather or cancelAllOrders once no GATHER is left.
        if (type == AlphaOrderType.GATHER) {
            data.setLastHowlTimeMs(nowMs);
            data.setAlphaOrderActive(true);
        }

        // For GATHER, applyOrderEffects sends its own rally-count message. That message arrives
        // before the generic order message from sendOrderMessage.
        applyOrderEffects(player, type, true);
        persistOrdersToDen(player, data);
        sendOrderMessage(player, type);
        playOrderSound(player);

        ZenratraDebug.log("orders", "Order {} issued by {} — {} active",
            type, player.getName().getString(), data.getActiveOrders().size());

        // The trigger fires on every successful issue, not only the first one.
        ZenratraTriggers.FIRST_ORDER_ISSUED.get().trigger(player);
        AlphaHudSync.sendToPlayer(player);
        return true;
    }

    /**
     * Returns true only if an order of this type was present. When nothing matches, no effects,
     * persistence, messages or HUD sync happen.
     */
    public static boolean cancelOrder(ServerPlayer player, AlphaOrderType type) {
        PackPlayerData data = player.getData(ZenratraAttachments.PACK_PLAYER_DATA);
        boolean removed = removeOrderType(data, type);
        if (removed) {
            applyOrderEffects(player, type, false);
            persistOrdersToDen(player, data);
            player.sendSystemMessage(ZenratraI18n.chat(ZenratraI18n.orderCancelKey(false), Component.translatable(type.translationKey())));

            // Special: cancelling Stay sends a notice.
            if (type == AlphaOrderType.STAY) {
                player.sendSystemMessage(ZenratraI18n.chat("message.wolvcraft.order.stay_cancel"));
            }
            AlphaHudSync.sendToPlayer(player);
        }
        return removed;
    }

    public static void cancelAllOrders(ServerPlayer player) {
        PackPlayerData data = player.getData(ZenratraAttachments.PACK_PLAYER_DATA);
        // The effects of each order are reversed before the list is emptied, so wolves do not keep
        // rally or stay flags after the cancel.
        for (AlphaOrder order : new ArrayList<>(data.getActiveOrders())) {
            applyOrderEffects(player, order.type(), false);
        }
        data.getActiveOrders().clear();
        data.setAlphaOrderActive(false);
        persistOrdersToDen(player, data);
        player.sendSystemMessage(ZenratraI18n.chat(ZenratraI18n.orderCancelKey(true)));
        AlphaHudSync.sendToPlayer(player);
    }

    /** Expires finished orders and checks whether an active GATHER has completed. */
    public static void tickPlayer(ServerPlayer player) {
        // Players outside a server level, or without a pack, are skipped entirely.
        if (!(player.level() instanceof ServerLevel serverLevel)) return;
        PackPlayerData data = player.getData(ZenratraAttachments.PACK_PLAYER_DATA);
        if (!data.hasPackId()) return;

        long gameTime = serverLevel.getGameTime();
        // The loop runs over a copy because tryCompleteGather can remove the GATHER from the live
        // list mid-iteration. Iterating the live list would then fail with a concurrent
        // modification error.
        List<AlphaOrder> snapshot = new ArrayList<>(data.getActiveOrders());
        List<AlphaOrderType> toRemove = new ArrayList<>();

        for (AlphaOrder order : snapshot) {
            // An expired order has its effects reversed and the completion sound played at once.
            // Its removal is deferred to the loop below.
            if (order.isExpired(gameTime)) {
                completeOrder(player, order);
                toRemove.add(order.type());
                continue;
            }

            if (order.type() == AlphaOrderType.GATHER) {
                tryCompleteGather(player, order);
            }
        }

        // These removals are not written back to the den here. The den copy is refreshed by the
        // next call that persists, and restoreOrdersFromDen discards expired entries when it
        // loads.
        for (AlphaOrderType type : toRemove) {
            removeOrderType(data, type);
        }
        // Clearing the flag here also covers a GATHER removed through cancelOrder, which does not
        // reset it itself.
        if (data.getActiveOrders().stream().noneMatch(o -> o.type() == AlphaOrderType.GATHER)) {
            data.setAlphaOrderActive(false);
        }
    }

    /** Loads the orders persisted in the player's pack den and re-applies their effects. */
    public static void restoreOrdersFromDen(ServerPlayer player) {
        PackPlayerData data = player.getData(ZenratraAttachments.PACK_PLAYER_DATA);
        UUID packId = data.getPackId();
        if (packId == null) return;
        if (!(player.level() instanceof ServerLevel serverLevel)) return;

        // The first tracked den that is loaded in the player's current level and matches the pack
        // wins. If none matches, the player's existing list is left untouched.
        for (BlockPos denPos : DenBlockEntity.TRACKED_DENS) {
            if (serverLevel.getBlockEntity(denPos) instanceof DenBlockEntity den
                && packId.equals(den.getPackId())) {
                // The list is replaced by the den's copy rather than merged with it.
                data.getActiveOrders().clear();
                data.getActiveOrders().addAll(den.getPersistedOrders());

                long gameTime = serverLevel.getGameTime();
                // Drop anything that already expired while the player was offline.
                data.getActiveOrders().removeIf(o -> o.isExpired(gameTime));

                // Re-apply the effects of every order still active.
                for (AlphaOrder order : data.getActiveOrders()) {
                    // Re-applying GATHER also repeats its rally-count message to the player.
                    applyOrderEffects(player, order.type(), true);
                }
                AlphaHudSync.sendToPlayer(player);
                return;
            }
        }
    }

    // ==================== INTERNALS ====================

    private static void tryCompleteGather(ServerPlayer player, AlphaOrder order) {
        PackPlayerData data = player.getData(ZenratraAttachments.PACK_PLAYER_DATA);
        UUID packId = data.getPackId();
        if (packId == null) return;
        if (!(player.level() instanceof ServerLevel serverLevel)) return;

        // Only living pack wolves within 64 blocks of the player's bounding box are considered.
        // Wolves farther away cannot block completion.
        List<PackWolfEntity> wolves = serverLevel.getEntitiesOfClass(
            PackWolfEntity.class,
            player.getBoundingBox().inflate(64.0),
            w -> packId.equals(w.getPackId()) && w.isAlive()
        );
        // With no wolves in range, the GATHER stays active until it expires.
        if (wolves.isEmpty()) return;
        boolean allNear = true;
        for (PackWolfEntity wolf : wolves) {
            // Every wolf found must be within 4 blocks. For example, wolves at 2, 3.5 and 5 blocks
            // leave the order running, because the loop stops at the 5-block wolf.
            if (wolf.distanceTo(player) > 4.0) { allNear = false; break; }
        }
        if (allNear) {
            player.sendSystemMessage(ZenratraI18n.chat("message.wolvcraft.gather_complete"));
            // Stop the rally immediately; the order is done.
            applyOrderEffects(player, AlphaOrderType.GATHER, false);
            removeOrderType(player.getData(ZenratraAttachments.PACK_PLAYER_DATA), AlphaOrderType.GATHER);
            persistOrdersToDen(player, data);
            player.getData(ZenratraAttachments.PACK_PLAYER_DATA).setAlphaOrderActive(false);
            AlphaHudSync.sendToPlayer(player);
        }
    }

    private static void completeOrder(ServerPlayer player, AlphaOrder order) {
        applyOrderEffects(player, order.type(), false);
        player.playNotifySound(ZenratraSounds.ORDER_COMPLETE.get(), SoundSource.PLAYERS, 0.7f, 1.0f);
        ZenratraDebug.log("orders", "Order {} completed for {}", order.type(), player.getName().getString());
    }

    /**
     * Only same-pack wolves in a 256-block box around the player's block position are affected,
     * dead or alive, so wolves outside it keep their old flags. Each call does its own entity
     * search.
     */
    private static void applyOrderEffects(ServerPlayer player, AlphaOrderType type, boolean active) {
        PackPlayerData data = player.getData(ZenratraAttachments.PACK_PLAYER_DATA);
        UUID packId = data.getPackId();
        if (packId == null) return;
        if (!(player.level() instanceof ServerLevel serverLevel)) return;

        List<PackWolfEntity> wolves = serverLevel.getEntitiesOfClass(
            PackWolfEntity.class,
            new AABB(player.blockPosition()).inflate(256.0),
            w -> packId.equals(w.getPackId())
        );

        switch (type) {
            case GATHER -> {
                int rallied = 0;
                for (PackWolfEntity wolf : wolves) {
                    if (active) {
                        wolf.setRallied(true);
                        wolf.setRallyTargetId(player.getUUID());
                        rallied++;
                    } else {
                        wolf.setRallied(false);
                        wolf.setRallyTargetId(null);
                    }
                }
                // Messages are sent only on activation, so reversing a GATHER is silent.
                if (active && rallied == 0) {
                    player.sendSystemMessage(ZenratraI18n.chat("message.wolvcraft.gather_no_response"));
                } else if (active) {
                    player.sendSystemMessage(ZenratraI18n.chat("message.wolvcraft.gather_issued", rallied));
                }
            }
            case DEFEND -> {
                // Cosmetic only — particles around Beta + Omega while active.
                if (active) {
                    // DEFEND only sends red dust particles to this player, 2 per call, 1.2 blocks
                    // above each Beta or Omega wolf. There is nothing to undo when the order is
                    // deactivated.
                    for (PackWolfEntity wolf : wolves) {
                        if (wolf.getRole() == WolfRole.BETA || wolf.getRole() == WolfRole.OMEGA) {
                            serverLevel.sendParticles(player,
                                new DustParticleOptions(
                                    new Vector3f(1.0f, 0.1f, 0.1f), 1.0f),
                                true, wolf.getX(), wolf.getY() + 1.2, wolf.getZ(),
                                2, 0, 0.05, 0, 0);
                        }
                    }
                }
            }
            case HUNT -> {
                // No pack-wide effect.
            }
            case PATROL -> {
                // No pack-wide effect.
            }
            case STAY -> {
                // The same call both sets and clears the stay flag, following active.
                for (PackWolfEntity wolf : wolves) {
                    wolf.setStayOrderActive(active);
                }
            }
        }
    }

    private static void sendOrderMessage(ServerPlayer player, AlphaOrderType type) {
        // A null key means this order type has no issue message.
        String key = ZenratraI18n.orderMessageKey(type, true);
        if (key != null) {
            player.sendSystemMessage(ZenratraI18n.chat(key));
        }
    }

    private static void playOrderSound(ServerPlayer player) {
        player.playNotifySound(ZenratraSounds.ORDER_ISSUED.get(), SoundSource.PLAYERS, 0.6f, 1.0f);
    }

    private static boolean removeOrderType(PackPlayerData data, AlphaOrderType type) {
        // Removes every order of the given type and returns true if at least one was removed.
        return data.getActiveOrders().removeIf(o -> o.type() == type);
    }

    /** Persist order list to the first tracked den of the player's pack. */
    private static void persistOrdersToDen(ServerPlayer player, PackPlayerData data) {
        // Without a pack, a server level, or a loaded matching den, the save is silently skipped.
        UUID packId = data.getPackId();
        if (packId == null) return;
        if (!(player.level() instanceof ServerLevel serverLevel)) return;
        for (BlockPos pos : DenBlockEntity.TRACKED_DENS) {
            if (serverLevel.getBlockEntity(pos) instanceof DenBlockEntity den
                && packId.equals(den.getPackId())) {
                // The den gets its own copy, so later edits to the player's list do not change the
                // saved state until the next persist. setChanged marks the den as needing to be
                // saved.
                den.setPersistedOrders(new ArrayList<>(data.getActiveOrders()));
                den.setChanged();
                return;
            }
        }
    }

    /** Snapshot for the HUD card. */
    public static AlphaHudSnapshot buildHudSnapshot(ServerPlayer player) {
        // These defaults are what the HUD shows when the player has no pack or no den is found.
        PackPlayerData data = player.getData(ZenratraAttachments.PACK_PLAYER_DATA);
        String packName = "—";
        int memberCount = 0;
        int avgMorale = 100;
        ThreatLevel threat = ThreatLevel.NONE;
        int[] roleCounts = new int[WolfRole.values().length];
        boolean denActive = false;

        if (data.hasPackId() && player.level() instanceof ServerLevel serverLevel) {
            UUID packId = data.getPackId();
            var territory = PackTerritoryData.get(serverLevel).getTerritory(packId);
            if (territory != null) {
                // The territory supplies the name and threat level. A matching den found below
                // overrides the name.
                packName = PackNameGenerator.displayName(player, territory.ownerName());
                threat = territory.threatLevel();
            }

            // Find the den by scanning tracked positions
            for (BlockPos pos : DenBlockEntity.TRACKED_DENS) {
                if (serverLevel.getBlockEntity(pos) instanceof DenBlockEntity den
                    && packId.equals(den.getPackId())) {
                    denActive = true;
                    packName = PackNameGenerator.displayName(player, den.getPackName());
                    memberCount = den.getWolfUUIDs().size();
                    avgMorale = den.getCachedAverageMorale();
                    for (UUID wolfId : den.getWolfUUIDs()) {
                        // Only wolves currently loaded in this level are counted by role. This
                        // means the role totals can add up to less than memberCount.
                        if (serverLevel.getEntity(wolfId) instanceof PackWolfEntity w) {
                            roleCounts[w.getRole().ordinal()]++;
                        }
                    }
                    break;
                }
            }
        }

        // The order list is copied so that later changes to the player's data do not alter an
        // already built snapshot.
        return new AlphaHudSnapshot(
            denActive, packName, memberCount, avgMorale, threat,
            data.getAlphaMode(),
            data.howlCooldownSecondsRemaining(),
            new ArrayList<>(data.getActiveOrders()),
            roleCounts
        );
    }

    /** Data shown on the HUD card. */
    public record AlphaHudSnapshot(
        boolean denActive,
        String packName,
        int memberCount,
        int avgMorale,
        ThreatLevel threatLevel,
        AlphaMode alphaMode,
        int howlCooldownSec,
        List<AlphaOrder> activeOrders,
        int[] roleCounts
    ) {}
}
