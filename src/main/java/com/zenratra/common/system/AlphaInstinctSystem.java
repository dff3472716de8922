package com.zenratra.common.system;

import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.lang.ZenratraI18n;
import com.zenratra.common.player.AlphaMode;
import com.zenratra.common.player.PackPlayerData;
import com.zenratra.common.registry.ZenratraAttachments;
import com.zenratra.common.registry.ZenratraTriggers;
import com.zenratra.common.territory.PackTerritoryData;
import com.zenratra.common.territory.TerritoryEntry;
import com.zenratra.common.territory.ThreatLevel;
import com.zenratra.common.util.debug.ZenratraDebug;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.animal.Rabbit;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * AlphaInstinctSystem: passive sensory feedback for Alpha Wolf players.
 *
 * Active in WOLF alpha mode:
 *  - Territory instinct: action-bar hints when leaving the pack territory
 *  - Pack instinct: regeneration near the pack, one-time advancement trigger
 *  - Hunt instinct: action-bar prey hint
 *  - Danger instinct: confusion on a threat of MEDIUM level or higher
 */
public final class AlphaInstinctSystem {

    private AlphaInstinctSystem() {}

    // UUID -> game time at which the pack buff trigger was fired
    private static final Map<UUID, Long> packBuffGranted = new HashMap<>();

    // Temporary debug force: UUID -> end time in milliseconds
    private static final Map<UUID, Long> debugForceUntil = new HashMap<>();

    /**
     * packBuffGranted and debugForceUntil are kept in memory only and are never pruned here. After
     * a restart, the pack buff trigger fires again on the first buff.
     */
    public static void tick(ServerPlayer player) {
        if (!(player.level() instanceof ServerLevel level)) return;
        PackPlayerData data = player.getData(ZenratraAttachments.PACK_PLAYER_DATA);

        // Debug forcing bypasses the WOLF mode check for the tick passes only. onThreatDetected
        // still requires WOLF mode.
        boolean active = data.getAlphaMode() == AlphaMode.WOLF || isDebugForced(player.getUUID());
        if (!active) return;

        tickTerritoryInstinct(player, level, data);
        tickPackInstinct(player, level, data);
        tickHuntInstinct(player);
    }

    // ── Public event hooks ──────────────────────────────────────────────────

    /** Reacts to a detected threat of MEDIUM level or higher. */
    public static void onThreatDetected(ServerPlayer player, ThreatLevel level) {
        // This check depends on the declaration order of ThreatLevel. Reordering its constants
        // changes which levels react.
        if (level.ordinal() < ThreatLevel.MEDIUM.ordinal()) return;
        PackPlayerData data = player.getData(ZenratraAttachments.PACK_PLAYER_DATA);
        if (data.getAlphaMode() != AlphaMode.WOLF) return;

        // 20 ticks is one second of confusion at amplifier 0, with particles hidden and the icon
        // shown.
        player.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 20, 0, false, false, true));
        player.displayClientMessage(ZenratraI18n.actionBar("message.wolvcraft.instinct.danger"), true);
        ZenratraDebug.log("pack", "Instinct danger pour {}", player.getName().getString());
    }

    /** Debug: force all instincts active for 10 seconds. */
    public static void startDebugTest(ServerPlayer player) {
        // Uses wall-clock milliseconds, not game time, so the 10 seconds keep running while the
        // server is paused or lagging.
        debugForceUntil.put(player.getUUID(), System.currentTimeMillis() + 10_000L);
        player.sendSystemMessage(Component.translatable("debug.wolvcraft.instincts_test"));
    }

    private static boolean isDebugForced(UUID id) {
        Long until = debugForceUntil.get(id);
        return until != null && System.currentTimeMillis() < until;
    }

    // ── Internal instinct passes ────────────────────────────────────────────

    private static void tickTerritoryInstinct(ServerPlayer player, ServerLevel level, PackPlayerData data) {
        UUID packId = data.getPackId();
        if (packId == null) return;
        TerritoryEntry entry = PackTerritoryData.get(level).getTerritory(packId);
        if (entry == null) return;

        // The distance is 3D from the territory centre, so height counts too. With radius 32,
        // messages begin beyond 32, 48 and 64 blocks.
        double dist = Math.sqrt(entry.centerPos().distSqr(player.blockPosition()));
        double r = entry.radius();

        // Thresholds are tested largest first. Otherwise every distance beyond r would show only
        // the "leave" message.
        if (dist > r * 2.0) {
            player.displayClientMessage(
                ZenratraI18n.actionBar("message.wolvcraft.instinct.territory_very_far"), true);
        } else if (dist > r * 1.5) {
            player.displayClientMessage(
                ZenratraI18n.actionBar("message.wolvcraft.instinct.territory_far"), true);
        } else if (dist > r) {
            player.displayClientMessage(
                ZenratraI18n.actionBar("message.wolvcraft.instinct.territory_leave"), true);
        }
    }

    private static void tickPackInstinct(ServerPlayer player, ServerLevel level, PackPlayerData data) {
        UUID packId = data.getPackId();
        if (packId == null) return;

        // The search box is inflated by 8 blocks in every direction. Calling equals on packId also
        // handles wolves whose pack id is null.
        List<PackWolfEntity> near = level.getEntitiesOfClass(PackWolfEntity.class,
            player.getBoundingBox().inflate(8),
            w -> packId.equals(w.getPackId()));

        // At least 3 pack wolves must be nearby.
        if (near.size() < 3) return;

        // Five seconds of regeneration, reapplied once it has run out while the condition holds,
        // so it lasts at most 5 seconds after leaving the pack. Renewing it earlier would restart
        // its healing clock, which heals whenever the remaining time is a multiple of 50.
        if (!player.hasEffect(MobEffects.REGENERATION)) {
            player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 0, false, false, true));
        }

        // One-time advancement trigger per player
        if (!packBuffGranted.containsKey(player.getUUID())) {
            ZenratraTriggers.INSTINCT_PACK_BUFF.get().trigger(player);

            packBuffGranted.put(player.getUUID(), level.getGameTime());
        }

        // Periodic green particles around alpha while in pack presence
        if (player.tickCount % 10 == 0) {
            level.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                player.getX(), player.getY() + 0.5, player.getZ(),
                2, 0.2, 0.1, 0.2, 0);
        }
    }

    private static void tickHuntInstinct(ServerPlayer player) {
        // Reach is 24 blocks along the view vector, the nearest entity crossed.
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        Vec3 end = eye.add(look.x * 24.0, look.y * 24.0, look.z * 24.0);
        HitResult hit = ProjectileUtil.getEntityHitResult(player, eye, end,
                player.getBoundingBox().inflate(24.0), Entity::isAlive, 24.0 * 24.0);
        if (hit instanceof EntityHitResult ehr) {
            Entity target = ehr.getEntity();
            // Only these five animal types count as prey. Any other hit entity gives no hint.
            if (target instanceof Cow || target instanceof Sheep || target instanceof Pig
                    || target instanceof Rabbit || target instanceof Chicken) {
                player.displayClientMessage(
                    ZenratraI18n.actionBar("message.wolvcraft.instinct.prey", target.getType().getDescription()), true);
            }
        }
    }
}
