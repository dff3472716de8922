/*
 * Adjusts each pack wolf's morale on a fixed cadence from its surroundings and reacts to the new
 * value. tickWolf runs once every 600 ticks of the wolf's own age. It sums condition-based points
 * in computeDelta, clamps morale to 0..100, warns the pack's alpha when a threshold is crossed,
 * counts time spent at zero toward leaving the pack, and checks the pack-wide morale advancement.
 * Four static maps keyed by wolf UUID are shared by all wolves: two message cooldowns, the time
 * accumulated at zero, and the last delta for display. simulatePack runs the same evaluation on
 * demand for a whole pack, but skips the abandon step.
 */
package com.zenratra.common.system;

import com.zenratra.common.block.entity.DenBlockEntity;
import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.lang.ZenratraI18n;
import com.zenratra.common.player.AlphaMode;
import com.zenratra.common.registry.ZenratraAttachments;
import com.zenratra.common.registry.ZenratraTriggers;
import com.zenratra.common.territory.PackTerritoryData;
import com.zenratra.common.territory.TerritoryBiomeType;
import com.zenratra.common.territory.TerritoryEntry;
import com.zenratra.common.territory.ThreatLevel;
import com.zenratra.common.util.debug.ZenratraDebug;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.AABB;

/**
 * Morale évaluée toutes les 600 ticks.
 */
public final class MoraleSystem {
    private MoraleSystem() {}

    /**
     * Game ticks between evaluations, which is 30 seconds at 20 TPS. handleAbandon also adds this
     * amount once per evaluation as the time spent at zero.
     */
    private static final int EVAL_INTERVAL = 600;

    /**
     * Game time of the last worried or distressed message sent for each wolf, read and written
     * only by maybeMsg as per-wolf cooldowns.
     */
    private static final Map<UUID, Long>    lastWorriedMsg    = new HashMap<>();
    private static final Map<UUID, Long>    lastDistressedMsg = new HashMap<>();
    /**
     * Approximate ticks a wolf has stayed at zero morale, growing by EVAL_INTERVAL per evaluation
     * that ends at zero; any evaluation ending above zero removes the entry.
     */
    private static final Map<UUID, Integer> zeroMoraleTicks   = new HashMap<>();
    /**
     * Most recent delta per wolf, returned by getLastDelta; tickWolf stores only nonzero deltas,
     * while simulatePack also stores zeros.
     */
    private static final Map<UUID, Integer> lastMoraleDelta   = new HashMap<>();

    public static void tickWolf(PackWolfEntity wolf) {
        // Keyed to the wolf's own tickCount, so different wolves evaluate on different server
        // ticks.
        if (wolf.tickCount % EVAL_INTERVAL != 0) return;
        if (!(wolf.level() instanceof ServerLevel level)) return;
        int delta = computeDelta(wolf, level);
        // A zero delta skips every later step, including the abandon counter, so a wolf at zero
        // whose conditions net to zero neither advances toward leaving nor resets.
        if (delta == 0) return;
        int before = wolf.getMorale();
        // Example: 97 + 5 clamps to 100, and 3 - 8 clamps to 0; the threshold and abandon steps
        // see these clamped values.
        int after = Math.clamp(before + delta, 0, 100);
        wolf.setMorale(after);
        lastMoraleDelta.put(wolf.getUUID(), delta);
        if (ZenratraDebug.isDebugMode())
            ZenratraDebug.log("ai", "Morale {} : {} -> {} (delta {})", wolf.getWolfName(), before, after, delta);
        handleThresholds(wolf, level, before, after);
        handleAbandon(wolf, level, after);
        // Runs after handleAbandon, so a wolf that just left has a null pack id here and the check
        // returns at once.
        tryPackMoraleAdvancement(level, wolf.getPackId());
    }

    /**
     * Takes 10 off with a floor of 0 directly, bypassing the threshold messages, the abandon
     * counter and lastMoraleDelta.
     */
    public static void onPackmateDeath(PackWolfEntity survivor, PackWolfEntity dead) {
        survivor.setMorale(Math.max(0, survivor.getMorale() - 10));
        survivor.getMemory().weakenBond(dead.getUUID(), 5);
    }

    /**
     * Reaches every wolf of the pack within 128 blocks of the dead wolf's bounding box; the dead
     * wolf itself is excluded.
     */
    public static void onPackmateDeathNotifyPack(ServerLevel level, UUID packId, PackWolfEntity dead) {
        for (PackWolfEntity w : level.getEntitiesOfClass(PackWolfEntity.class,
                dead.getBoundingBox().inflate(128.0), x -> packId.equals(x.getPackId()))) {
            if (w != dead) onPackmateDeath(w, dead);
        }
    }

    /**
     * Hunger tiers are exclusive: 70 or more gives +3, 50..69 gives 0, 20..49 gives -3, and below
     * 20 gives -8. Example: alpha in WOLF mode within 16 blocks (+5), hunger 75 (+3), injured
     * (-5), taiga territory (+2), no packmate within 32 blocks (-3) gives +2.
     */
    private static int computeDelta(PackWolfEntity wolf, ServerLevel level) {
        int delta = 0;
        UUID packId = wolf.getPackId();
        ServerPlayer alpha = findAlpha(level, packId);
        if (alpha != null) {
            var pd = alpha.getData(ZenratraAttachments.PACK_PLAYER_DATA);
            // findAlpha only searches this level's players. An alpha who is present but in another
            // mode, or 16 blocks or more away, adds nothing and also avoids the -2 penalty.
            if (pd.getAlphaMode() == AlphaMode.WOLF && wolf.distanceTo(alpha) < 16f) delta += 5;
        } else if (packId != null) {
            // Reached when the wolf has a pack but no player in this level holds that pack id.
            delta -= 2;
        }
        if (wolf.getHunger() >= 70) delta += 3;
        else if (wolf.getHunger() < 20) delta -= 8;
        else if (wolf.getHunger() < 50) delta -= 3;
        if (wolf.getMemory().isRestingNearDen()) delta += 2;
        if (wolf.isInjured()) delta -= 5;
        if (wolf.getAgeStat() >= 80) delta--;
        if (packId != null) {
            TerritoryEntry entry = PackTerritoryData.get(level).getTerritory(packId);
            if (entry != null) {
                if (entry.biomeType() == TerritoryBiomeType.TAIGA
                        || entry.biomeType() == TerritoryBiomeType.SNOWY) delta += 2;
                // HIGH threat costs 4. NONE gives +1 only after more than 6000 ticks (five minutes
                // at 20 TPS) without an intruder. Other threat levels add nothing.
                if (entry.threatLevel() == ThreatLevel.HIGH) delta -= 4;
                else if (entry.threatLevel() == ThreatLevel.NONE
                        && level.getGameTime() - entry.lastIntruderTime() > 6000L) delta += 1;
            }
        }
        if (packId != null) {
            // Alone means no other wolf of the same pack within 32 blocks of this wolf's bounding
            // box.
            boolean alone = level.getEntitiesOfClass(PackWolfEntity.class,
                    wolf.getBoundingBox().inflate(32.0),
                    w -> packId.equals(w.getPackId()) && w != wolf).isEmpty();
            if (alone) delta -= 3;
        }
        return delta;
    }

    /**
     * Only downward crossings send messages. Worried fires when morale goes from 40 or more into
     * 20..39, with a 6000-tick cooldown. Distressed fires when it goes from 20 or more to below
     * 20, with a 2400-tick cooldown. A drop from 45 to 10 sends only the distressed message.
     */
    private static void handleThresholds(PackWolfEntity wolf, ServerLevel level, int before, int after) {
        if (after >= 20 && after < 40 && before >= 40)
            maybeMsg(wolf, alpha -> ZenratraI18n.chat("message.wolvcraft.wolf_worried", Component.literal(wolf.getWolfName())), lastWorriedMsg, 6000L);
        if (after < 20 && before >= 20)
            maybeMsg(wolf, alpha -> ZenratraI18n.chat("message.wolvcraft.wolf_distressed", Component.literal(wolf.getWolfName())), lastDistressedMsg, 2400L);
    }

    private static void handleAbandon(PackWolfEntity wolf, ServerLevel level, int morale) {
        UUID id = wolf.getUUID();
        if (morale > 0) { zeroMoraleTicks.remove(id); return; }
        // Example: ten evaluations ending at zero with no positive one in between reach 6000,
        // which triggers the departure.
        int ticks = zeroMoraleTicks.merge(id, EVAL_INTERVAL, Integer::sum);
        if (ticks < 6000) return;
        UUID packId = wolf.getPackId();
        // Scans every tracked den position and removes the wolf from each den whose pack id
        // matches; positions that do not hold a den block entity in this level are skipped.
        if (packId != null) {
            for (BlockPos pos : DenBlockEntity.TRACKED_DENS)
                if (level.getBlockEntity(pos) instanceof DenBlockEntity den && packId.equals(den.getPackId()))
                    den.removeWolf(wolf.getUUID(), level);
        }
        // Applies the 20-point reputation loss while the wolf still belongs to the pack.
        PackReputationSystem.onAbandon(wolf);
        wolf.setPackId(null); wolf.setDenPos(null);
        // Uses the pack id captured before it was cleared, so the former alpha is still found and
        // notified.
        ServerPlayer alpha = findAlpha(level, packId);
        if (alpha != null) {
            alpha.sendSystemMessage(ZenratraI18n.chat("message.wolvcraft.wolf_left", Component.literal(wolf.getWolfName())));
            ZenratraTriggers.WOLF_ABANDONED.get().trigger(alpha);
        }
    }

    /**
     * A wolf with no entry is compared against time 0. The timestamp is stored only when a message
     * is actually sent, so a suppressed attempt does not restart the cooldown.
     */
    private static void maybeMsg(PackWolfEntity wolf, Function<ServerPlayer, MutableComponent> msg, Map<UUID, Long> cooldownMap, long cooldownTicks) {
        if (!(wolf.level() instanceof ServerLevel level)) return;
        ServerPlayer alpha = findAlpha(level, wolf.getPackId());
        if (alpha == null) return;
        long now = level.getGameTime();
        if (now - cooldownMap.getOrDefault(wolf.getUUID(), 0L) < cooldownTicks) return;
        alpha.sendSystemMessage(msg.apply(alpha));
        cooldownMap.put(wolf.getUUID(), now);
    }

    /**
     * Returns the first player in this level whose pack data holds the pack id; players in other
     * dimensions are not found.
     */
    private static ServerPlayer findAlpha(ServerLevel level, UUID packId) {
        if (packId == null) return null;
        for (ServerPlayer p : level.players()) {
            var pd = p.getData(ZenratraAttachments.PACK_PLAYER_DATA);
            if (packId.equals(pd.getPackId())) return p;
        }
        return null;
    }

    /**
     * Returns 0 for wolves that have never had a delta recorded.
     */
    public static int getLastDelta(UUID wolfId) { return lastMoraleDelta.getOrDefault(wolfId, 0); }

    // La boîte géante couvre en pratique tout le niveau chargé.
    public static void resetPackMorale(ServerLevel level, UUID packId, int value) {
        // Sets morale directly, with no threshold messages or delta record; a null pack id matches
        // no wolf.
        for (PackWolfEntity w : level.getEntitiesOfClass(PackWolfEntity.class, new AABB(0, 0, 0, 0, 0, 0).inflate(1_000_000)))
            if (packId != null && packId.equals(w.getPackId())) w.setMorale(value);
    }

    /**
     * Evaluates every loaded wolf of the pack immediately, regardless of tickCount, and reports
     * one line per wolf to the command source. The pack id must be non-null. Returns the number of
     * wolves evaluated.
     */
    public static int simulatePack(ServerLevel level, UUID packId, CommandSourceStack source) {
        int count = 0;
        for (PackWolfEntity w : level.getEntitiesOfClass(PackWolfEntity.class, new AABB(0, 0, 0, 0, 0, 0).inflate(1_000_000))) {
            if (!packId.equals(w.getPackId())) continue;
            int before = w.getMorale();
            int delta = computeDelta(w, level);
            int after = Math.clamp(before + delta, 0, 100);
            w.setMorale(after);
            lastMoraleDelta.put(w.getUUID(), delta);
            // The section-sign codes colour the name grey and the values white.
            source.sendSuccess(() -> Component.literal("§7" + w.getWolfName() + ": §f" + before + " → " + after + " §7(Δ" + delta + ")"), false);
            handleThresholds(w, level, before, after);
            count++;
        }
        tryPackMoraleAdvancement(level, packId);
        return count;
    }

    /**
     * Déclenche l'advancement de morale de meute si la moyenne morale de la meute ≥ 70
     * et que la meute compte au moins 4 loups.
     */
    private static void tryPackMoraleAdvancement(ServerLevel level, UUID packId) {
        if (packId == null) return;
        List<PackWolfEntity> wolves = level.getEntitiesOfClass(PackWolfEntity.class,
                new AABB(0, 0, 0, 0, 0, 0).inflate(1_000_000),
                candidate -> packId.equals(candidate.getPackId()) && !candidate.isPackWolfDead());
        if (wolves.size() < 4) return;
        int sum = 0;
        for (PackWolfEntity w : wolves) sum += w.getMorale();
        // Integer division truncates: morales 70, 70, 70 and 69 sum to 279, and 279 / 4 = 69, so
        // the trigger does not fire.
        if (sum / wolves.size() < 70) return;
        ServerPlayer alpha = findAlpha(level, packId);
        if (alpha != null) ZenratraTriggers.PACK_MORALE_HIGH.get().trigger(alpha);
    }
}
