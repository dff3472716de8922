/*
 * Server-side handlers for den screen actions: every entry point first confirms the player is in a
 * server level, that the den position holds a den block entity, and that the player's pack id
 * matches the den's, and only then routes the request. Scouting requests turn map-cell offsets
 * into chunk-centre positions through the territory map encoding. They end either in one chosen
 * wolf's queue or split across several Delta wolves. Role, morale and toggle actions act directly.
 * Most paths finish by reopening the den screen, while reports go out as a separate payload.
 */
package com.zenratra.common.system;

import com.zenratra.common.block.entity.DenBlockEntity;
import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.entity.WolfRole;
import com.zenratra.common.lang.ZenratraI18n;
import com.zenratra.common.network.AlphaHudSync;
import com.zenratra.common.network.DenGuiActionPayload;
import com.zenratra.common.network.DenReportPayload;
import com.zenratra.common.network.DenScoutChunksPayload;
import com.zenratra.common.player.PackPlayerData;
import com.zenratra.common.registry.ZenratraAttachments;
import com.zenratra.common.registry.ZenratraTriggers;
import com.zenratra.common.system.ai.DeltaScoutState;
import com.zenratra.common.system.ai.PackGoalManager;
import com.zenratra.common.system.ai.RoleTransitionManager;
import com.zenratra.common.system.ai.ScoutProficiency;
import com.zenratra.common.territory.PackTerritoryData;
import com.zenratra.common.territory.TerritoryBiomeType;
import com.zenratra.common.util.PackNameGenerator;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

/** Server-side handling for den control screen button actions. */
public final class DenGuiActions {
    private DenGuiActions() {}

    /**
     * Queues several client-chosen map cells onto one scout. The count is clamped to the shortest
     * of the declared count and the two offset arrays, so the loop stays within both arrays: a
     * declared 5 with arrays of 3 and 4 gives 3. Targets keep payload order here, unlike
     * sendScouts, which sorts by distance, and the append flag decides whether an existing mission
     * is extended or replaced.
     */
    public static void handleScoutChunks(ServerPlayer player, DenScoutChunksPayload payload) {
        if (!(player.level() instanceof ServerLevel level)) {
            return;
        }
        BlockPos pos = payload.denPos();
        if (!(level.getBlockEntity(pos) instanceof DenBlockEntity den)) {
            return;
        }
        // A player with no pack, or from another pack, is ignored silently; a den with no pack id
        // also fails the equals check.
        UUID packId = player.getData(ZenratraAttachments.PACK_PLAYER_DATA).getPackId();
        if (packId == null || !packId.equals(den.getPackId())) {
            return;
        }
        int count = Math.min(payload.chunkCount(),
                Math.min(payload.relDx().length, payload.relDz().length));
        if (count <= 0) {
            return;
        }
        // Offsets are relative to the encoded map, so the territory entry is needed to turn them
        // into world positions; with none, nothing is queued.
        var territory = PackTerritoryData.get(level).getTerritory(den.getPackId());
        if (territory == null) {
            return;
        }
        var map = TerritoryMapEncoder.encode(territory);
        List<BlockPos> targets = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            targets.add(TerritoryMapEncoder.chunkCenterFromOffset(
                    level, den, map, payload.relDx()[i], payload.relDz()[i]));
        }
        dispatchToOneScout(player, den, level, targets, payload.append());
    }

    /**
     * Dispatches one den screen button by action code after the same pack check as
     * handleScoutChunks. The scoutChunkDx and scoutChunkDz fields mean different things per
     * action: a map cell offset for a single scout chunk, a biome index for biome scouting, and an
     * entity id plus role-wheel index for role assignment. Unknown codes do nothing.
     */
    public static void handle(ServerPlayer player, DenGuiActionPayload payload) {
        if (!(player.level() instanceof ServerLevel level)) {
            return;
        }
        BlockPos pos = payload.denPos();
        if (!(level.getBlockEntity(pos) instanceof DenBlockEntity den)) {
            return;
        }
        UUID packId = player.getData(ZenratraAttachments.PACK_PLAYER_DATA).getPackId();
        if (packId == null || !packId.equals(den.getPackId())) {
            return;
        }
        switch (payload.action()) {
            case DenGuiActionPayload.ACTION_REFRESH -> {
                DenGuiOpener.open(player, den, level);
                AlphaHudSync.sendToPlayer(player);
            }
            case DenGuiActionPayload.ACTION_REPORT -> openReport(player, den, level, false);
            case DenGuiActionPayload.ACTION_TOGGLE_MORPH -> {
                PackPlayerData data = player.getData(ZenratraAttachments.PACK_PLAYER_DATA);
                // Flips the stored morph sync flag, confirms the new state in chat and reopens the
                // screen so its toggle shows the change.
                boolean next = !data.morphSyncActive();
                data.setMorphSyncActive(next);
                player.sendSystemMessage(ZenratraI18n.chat(
                        next ? "message.wolvcraft.morph.sync_on" : "message.wolvcraft.morph.sync_off"));
                DenGuiOpener.open(player, den, level);
            }
            case DenGuiActionPayload.ACTION_CHRONICLE -> {
                openReport(player, den, level, true);
                ZenratraTriggers.TERRITORY_JOURNAL_READ.get().trigger(player);
            }
            // A null target list means resetting every loaded Delta into patrol rather than
            // queuing map cells.
            case DenGuiActionPayload.ACTION_SEND_SCOUTS -> sendScouts(player, den, level, null);
            case DenGuiActionPayload.ACTION_SCOUT_CHUNK -> {
                var territory = PackTerritoryData.get(level).getTerritory(den.getPackId());
                if (territory != null) {
                    var map = TerritoryMapEncoder.encode(territory);
                    BlockPos target = TerritoryMapEncoder.chunkCenterFromOffset(
                            level, den, map, payload.scoutChunkDx(), payload.scoutChunkDz());
                    sendScouts(player, den, level, List.of(target));
                }
            }
            case DenGuiActionPayload.ACTION_SCOUT_ALL -> queueMapScoutTargets(player, den, level, null);
            case DenGuiActionPayload.ACTION_SCOUT_BIOME -> {
                // floorMod maps any int, negative included, onto a biome index: with N biome
                // types, -1 selects the last one.
                TerritoryBiomeType biome = TerritoryBiomeType.values()[
                        Math.floorMod(payload.scoutChunkDx(), TerritoryBiomeType.values().length)];
                queueMapScoutTargets(player, den, level, biome);
            }
            case DenGuiActionPayload.ACTION_ASSIGN_ROLE -> {
                // An id that is not a loaded pack wolf, or an index outside the wheel, skips the
                // transition but still refreshes the screen.
                if (level.getEntity(payload.scoutChunkDx()) instanceof PackWolfEntity wolf) {
                    var wheel = WolfRole.ASSIGNABLE_WHEEL;
                    int idx = payload.scoutChunkDz();
                    if (idx >= 0 && idx < wheel.length) {
                        RoleTransitionManager.tryTransition(player, wolf, wheel[idx]);
                    }
                }
                DenGuiOpener.open(player, den, level);
            }
            case DenGuiActionPayload.ACTION_MORALE_PLAY -> {
                // When no wolf was sent to play, the player is told so in chat; the screen is
                // reopened either way.
                int sent = PackMoralePlaySystem.triggerPlaySession(den, level, true);
                if (sent == 0) {
                    player.sendSystemMessage(ZenratraI18n.chat("message.wolvcraft.morale_play_none"));
                }
                DenGuiOpener.open(player, den, level);
            }
            default -> {}
        }
    }

    /** Queue all undiscovered map chunks (or those reachable from one biome) for scouting. */
    private static void queueMapScoutTargets(ServerPlayer player, DenBlockEntity den, ServerLevel level,
                                             @Nullable TerritoryBiomeType biomeFilter) {
        var territory = PackTerritoryData.get(level).getTerritory(den.getPackId());
        if (territory == null) {
            return;
        }
        // Without a filter every undiscovered cell is a target; with one, only undiscovered cells
        // reachable from that biome. Each entry is an offset pair, dx then dz.
        var offsets = biomeFilter == null
                ? TerritoryMapEncoder.undiscoveredOffsets(territory, level)
                : TerritoryMapEncoder.undiscoveredReachableFromBiome(territory, biomeFilter, level);
        // An empty set tells the player there is nothing to map and reopens the screen without
        // touching any wolf.
        if (offsets.isEmpty()) {
            player.sendSystemMessage(ZenratraI18n.chat("message.wolvcraft.scout_nothing_to_map"));
            DenGuiOpener.open(player, den, level);
            return;
        }
        var map = TerritoryMapEncoder.encode(territory);
        List<BlockPos> targets = new ArrayList<>(offsets.size());
        for (int[] off : offsets) {
            targets.add(TerritoryMapEncoder.chunkCenterFromOffset(level, den, map, off[0], off[1]));
        }
        // sendScouts sorts, splits and reopens the screen itself; the queued-count message follows
        // it and uses this list's size, which the sorted copy shares.
        sendScouts(player, den, level, targets);
        if (biomeFilter != null) {
            player.sendSystemMessage(ZenratraI18n.chat(
                    "message.wolvcraft.scout_biome_queued",
                    Component.translatable("biome.wolvcraft." + biomeFilter.name().toLowerCase()),
                    targets.size()));
        } else {
            player.sendSystemMessage(ZenratraI18n.chat("message.wolvcraft.scout_all_queued", targets.size()));
        }
    }

    /**
     * Two modes. With null targets, each loaded Delta of the den is reset into patrol and counted,
     * and no wolf is promoted. With a list, targets are sorted nearest the den first; a single
     * target goes to one scout, and more are split across the den's Deltas, promoting assignable
     * wolves until three (or every candidate) are scouting.
     */
    private static void sendScouts(ServerPlayer player, DenBlockEntity den, ServerLevel level,
                                   @Nullable List<BlockPos> mapTargets) {
        int sent = 0;
        if (mapTargets == null) {
            for (UUID uuid : den.getWolfUUIDs()) {
                if (level.getEntity(uuid) instanceof PackWolfEntity wolf && wolf.getRole() == WolfRole.DELTA) {
                    prepareScoutWolf(wolf);
                    sent++;
                }
            }
            if (sent > 0) {
                player.sendSystemMessage(ZenratraI18n.chat("message.wolvcraft.scouts_dispatched", sent));
            } else {
                player.sendSystemMessage(ZenratraI18n.chat("message.wolvcraft.scouts_none"));
            }
            DenGuiOpener.open(player, den, level);
            return;
        }

        // Nearest chunks first — scouts queue in distance order, not click order.
        List<BlockPos> sorted = new ArrayList<>(mapTargets);
        BlockPos denPos = den.getBlockPos();
        sorted.sort(Comparator.comparingDouble(p -> denPos.distSqr(p)));

        if (sorted.size() == 1) {
            // The single-target case skips the split so pickScoutForQueue's preference for a Delta
            // already on a mission applies; append is false, so that wolf's queue is reset first.
            dispatchToOneScout(player, den, level, sorted, false);
            DenGuiOpener.open(player, den, level);
            return;
        }

        // Empty only when no loaded, living, non-wandering wolf is a Delta or has an assignable
        // role.
        List<PackWolfEntity> scouts = collectScoutWolves(den, level, sorted.size());
        if (scouts.isEmpty()) {
            player.sendSystemMessage(ZenratraI18n.chat("message.wolvcraft.scouts_none"));
            DenGuiOpener.open(player, den, level);
            return;
        }

        int chunkIdx = 0;
        for (int i = 0; i < scouts.size() && chunkIdx < sorted.size(); i++) {
            int remaining = sorted.size() - chunkIdx;
            int wolvesLeft = scouts.size() - i;
            // Ceiling division of remaining targets over remaining wolves keeps shares within one
            // of each other, and earlier wolves take the larger ones: 7 targets over 3 wolves
            // gives 3, then 2, then 2. Since share never exceeds remaining, the subList end stays
            // in range.
            int share = (remaining + wolvesLeft - 1) / wolvesLeft;
            // subList is a view backed by sorted, so it is copied before being handed to the wolf.
            List<BlockPos> slice = new ArrayList<>(sorted.subList(chunkIdx, chunkIdx + share));
            chunkIdx += share;

            PackWolfEntity wolf = scouts.get(i);
            ensureDelta(wolf);
            prepareScoutWolf(wolf);
            wolf.getRoleAi().enqueueScoutTargets(slice);
        }

        if (scouts.size() == 1) {
            // The reported seconds come from this wolf's completed-chunk count via
            // ScoutProficiency.
            int secs = ScoutProficiency.observeSeconds(scouts.get(0).getMemory().getScoutChunksCompleted());
            player.sendSystemMessage(ZenratraI18n.chat(
                    "message.wolvcraft.scout_ordered_queue",
                    Component.literal(scouts.get(0).getWolfName()),
                    sorted.size(),
                    secs));
        } else {
            player.sendSystemMessage(ZenratraI18n.chat(
                    "message.wolvcraft.scouts_multi_dispatched",
                    Math.min(scouts.size(), sorted.size()),
                    sorted.size()));
        }
        DenGuiOpener.open(player, den, level);
    }

    /** Add survey chunks to the best scout's queue. */
    private static void dispatchToOneScout(ServerPlayer player, DenBlockEntity den, ServerLevel level,
                                           List<BlockPos> targets, boolean append) {
        // An empty list returns before any wolf is chosen or the screen is reopened.
        if (targets.isEmpty()) {
            return;
        }
        // The first target picks the wolf: in handleScoutChunks that is the first cell in payload
        // order, in sendScouts the one nearest the den.
        PackWolfEntity chosen = pickScoutForQueue(den, level, targets.get(0));
        if (chosen == null) {
            player.sendSystemMessage(ZenratraI18n.chat("message.wolvcraft.scouts_none"));
            DenGuiOpener.open(player, den, level);
            return;
        }
        // A non-Delta fallback is promoted before queuing so its goals match the scout role.
        ensureDelta(chosen);
        // Appending to a wolf already on a mission only lifts its stay order, so the new cells
        // join the existing queue; otherwise the wolf is reset, dropping any earlier queue, before
        // the targets are added.
        if (append && chosen.getRoleAi().hasScoutMission()) {
            chosen.setStayOrderActive(false);
        } else {
            prepareScoutWolf(chosen);
        }
        chosen.getRoleAi().enqueueScoutTargets(targets);

        int secs = ScoutProficiency.observeSeconds(chosen.getMemory().getScoutChunksCompleted());
        // Several appended cells report the count without timing; a single cell, appended or not,
        // reports one cell with observe seconds; anything else reports the full count with
        // seconds.
        if (append && targets.size() > 1) {
            player.sendSystemMessage(ZenratraI18n.chat(
                    "message.wolvcraft.scout_chunks_appended",
                    Component.literal(chosen.getWolfName()),
                    targets.size()));
        } else if (targets.size() == 1) {
            player.sendSystemMessage(ZenratraI18n.chat(
                    "message.wolvcraft.scout_ordered_queue",
                    Component.literal(chosen.getWolfName()),
                    1,
                    secs));
        } else {
            player.sendSystemMessage(ZenratraI18n.chat(
                    "message.wolvcraft.scout_ordered_queue",
                    Component.literal(chosen.getWolfName()),
                    targets.size(),
                    secs));
        }
        DenGuiOpener.open(player, den, level);
    }

    /**
     * Picks the wolf to receive a queue, skipping unloaded, dead and wandering wolves. First
     * choice is a Delta with a mission and the largest queue, with the first found winning ties.
     * Next is the Delta nearest the first target, then the nearest wolf whose role is assignable
     * to an NPC; it returns null if none qualify. Distance is squared, measured to the target
     * block's X/Z centre at its base Y.
     */
    @Nullable
    private static PackWolfEntity pickScoutForQueue(DenBlockEntity den, ServerLevel level, BlockPos firstTarget) {
        // Prefer a Delta already scouting with the deepest queue.
        PackWolfEntity withMission = null;
        int bestMissionSize = -1;
        PackWolfEntity bestDelta = null;
        PackWolfEntity bestAny = null;
        double bestDeltaDist = Double.MAX_VALUE;
        double bestAnyDist = Double.MAX_VALUE;
        for (UUID uuid : den.getWolfUUIDs()) {
            if (!(level.getEntity(uuid) instanceof PackWolfEntity wolf)) {
                continue;
            }
            if (!wolf.isAlive() || wolf.isWandering()) {
                continue;
            }
            if (wolf.getRole() == WolfRole.DELTA && wolf.getRoleAi().hasScoutMission()) {
                int size = wolf.getRoleAi().scoutQueueSize();
                if (size > bestMissionSize) {
                    bestMissionSize = size;
                    withMission = wolf;
                }
            }
            double d = wolf.distanceToSqr(firstTarget.getX() + 0.5, firstTarget.getY(), firstTarget.getZ() + 0.5);
            if (wolf.getRole() == WolfRole.DELTA && d < bestDeltaDist) {
                bestDeltaDist = d;
                bestDelta = wolf;
            }
            if (wolf.getRole().isAssignableToNpc() && d < bestAnyDist) {
                bestAnyDist = d;
                bestAny = wolf;
            }
        }
        if (withMission != null) {
            return withMission;
        }
        if (bestDelta != null) {
            return bestDelta;
        }
        return bestAny;
    }

    /**
     * Goals are reapplied after the role change so the wolf's AI matches Delta; a wolf that is
     * already Delta is left untouched.
     */
    private static void ensureDelta(PackWolfEntity wolf) {
        if (wolf.getRole() != WolfRole.DELTA) {
            wolf.setRole(WolfRole.DELTA);
            PackGoalManager.applyGoals(wolf);
        }
    }

    /**
     * Every loaded, living, non-wandering Delta is kept, even beyond three. Other candidates with
     * an assignable role are promoted in den order only while the total is below the desired
     * count: with 5 candidates, one Delta and 4 chunks, desired is 3 and the first two assignable
     * non-Deltas are promoted.
     */
    private static List<PackWolfEntity> collectScoutWolves(DenBlockEntity den, ServerLevel level, int chunkCount) {
        List<PackWolfEntity> scouts = new ArrayList<>();
        List<PackWolfEntity> candidates = new ArrayList<>();
        for (UUID uuid : den.getWolfUUIDs()) {
            if (!(level.getEntity(uuid) instanceof PackWolfEntity wolf)) {
                continue;
            }
            if (!wolf.isAlive() || wolf.isWandering()) {
                continue;
            }
            candidates.add(wolf);
            if (wolf.getRole() == WolfRole.DELTA) {
                scouts.add(wolf);
            }
        }
        // A single chunk needs one scout; otherwise up to three.
        int desired = chunkCount <= 1 ? 1 : Math.min(3, candidates.size());
        for (PackWolfEntity w : candidates) {
            if (scouts.size() >= desired) {
                break;
            }
            if (scouts.contains(w) || !w.getRole().isAssignableToNpc()) {
                continue;
            }
            w.setRole(WolfRole.DELTA);
            PackGoalManager.applyGoals(w);
            scouts.add(w);
        }
        return scouts;
    }

    /**
     * Resets a wolf to a fresh scouting start: it clears mission, investigation target, known
     * threats and rest timer, sets the patrol state, drops any stay order and stops current
     * navigation so new orders take over at once.
     */
    private static void prepareScoutWolf(PackWolfEntity wolf) {
        wolf.getRoleAi().clearScoutMission();
        wolf.getRoleAi().setInvestigationTarget(null);
        wolf.getRoleAi().getDiscoveredThreats().clear();
        wolf.getRoleAi().setScoutRestTicks(0);
        wolf.getRoleAi().setScoutState(DeltaScoutState.PATROLLING, wolf.getWolfName());
        wolf.setStayOrderActive(false);
        wolf.getNavigation().stop();
    }

    @Nullable
    private static PackWolfEntity pickScoutWolf(DenBlockEntity den, ServerLevel level, BlockPos target) {
        PackWolfEntity bestDelta = null;
        PackWolfEntity bestAny = null;
        double bestDeltaDist = Double.MAX_VALUE;
        double bestAnyDist = Double.MAX_VALUE;
        for (UUID uuid : den.getWolfUUIDs()) {
            if (!(level.getEntity(uuid) instanceof PackWolfEntity wolf)) {
                continue;
            }
            if (!wolf.isAlive() || wolf.isWandering()) {
                continue;
            }
            double d = wolf.distanceToSqr(target.getX() + 0.5, target.getY(), target.getZ() + 0.5);
            if (wolf.getRole() == WolfRole.DELTA && d < bestDeltaDist) {
                bestDeltaDist = d;
                bestDelta = wolf;
            }
            if (wolf.getRole().isAssignableToNpc() && d < bestAnyDist) {
                bestAnyDist = d;
                bestAny = wolf;
            }
        }
        return bestDelta != null ? bestDelta : bestAny;
    }

    /**
     * Chronicle mode uses the pack's display name as title with chronicle lines; otherwise the
     * translated report title, as a plain string, with pack report lines. The result goes out as
     * one report payload, and the den screen is not reopened.
     */
    private static void openReport(ServerPlayer player, DenBlockEntity den, ServerLevel level, boolean chronicle) {
        List<String> lines = chronicle
                ? DenReportBuilder.buildChronicleLines(den, level)
                : DenReportBuilder.buildPackReportLines(den, level);
        String title = chronicle
                ? PackNameGenerator.displayName(player, den.getPackName())
                : Component.translatable("gui.wolvcraft.den.report_title").getString();
        PacketDistributor.sendToPlayer(player, new DenReportPayload(title, lines));
    }
}
