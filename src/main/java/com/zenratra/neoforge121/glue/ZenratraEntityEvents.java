/*
 * Reacts on the server to pack wolves dying or taking heavy hits. A death marks the wolf dead. If
 * the wolf has a pack, it also messages the pack's online player, notifies the pack through
 * MoraleSystem, plays the death sound, spawns grey dust and removes the wolf from its pack's den.
 * A hit of at least half max health on a wolf not flagged injured records any player attacker,
 * then messages the pack's online player. That player is found by scanning the server player list
 * for matching pack data.
 */
package com.zenratra.neoforge121.glue;

import com.zenratra.common.block.entity.DenBlockEntity;
import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.lang.ZenratraI18n;
import com.zenratra.common.player.PackPlayerData;
import com.zenratra.common.registry.ZenratraAttachments;
import com.zenratra.common.registry.ZenratraSounds;
import com.zenratra.common.system.IntrusionDetectionSystem;
import com.zenratra.common.system.MoraleSystem;
import com.zenratra.common.util.debug.ZenratraDebug;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

import org.joml.Vector3f;

@EventBusSubscriber(modid = "wolvcraft")
public final class ZenratraEntityEvents {

    private ZenratraEntityEvents() {}

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof PackWolfEntity wolf)) return;
        if (wolf.level().isClientSide) return;

        String wolfName = wolf.getWolfName();
        UUID packId = wolf.getPackId();
        // Flags are set before the pack-only branch, so wolves without a pack are still marked
        // dead.
        wolf.setInjured(false);
        wolf.setPackWolfDead(true);

        ZenratraDebug.log("pack", "PackWolf '{}' (UUID={}) est mort. packId={}, cause={}",
            wolfName, wolf.getUUID(), packId, event.getSource().type());

        // Everything below needs a pack id, and the ServerLevel pattern supplies the level used
        // for the sound, particles and den lookup.
        if (packId != null && wolf.level() instanceof ServerLevel serverLevel) {
            notifyAlphaOfDeath(serverLevel, packId, wolfName);
            MoraleSystem.onPackmateDeathNotifyPack(serverLevel, packId, wolf);

            serverLevel.playSound(null,
                wolf.getX(), wolf.getY(), wolf.getZ(),
                ZenratraSounds.PACK_WOLF_DEATH.get(),
                SoundSource.HOSTILE, 1.0F, 1.0F);

            // Twelve grey dust particles of scale 1.2 appear half a block above the wolf, spread
            // 0.3, 0.4 and 0.3 blocks, with speed 0.02.
            serverLevel.sendParticles(
                new DustParticleOptions(new Vector3f(0.45f, 0.45f, 0.45f), 1.2f),
                wolf.getX(), wolf.getY() + 0.5, wolf.getZ(),
                12, 0.3, 0.4, 0.3, 0.02
            );

            removeWolfFromDen(serverLevel, packId, wolf.getUUID());
        }
    }

    /**
     * Scans every tracked den position and stops at the first den whose pack id matches. Positions
     * without a DenBlockEntity are skipped, and nothing happens when no den matches.
     */
    private static void removeWolfFromDen(ServerLevel level, UUID packId, UUID wolfId) {
        for (BlockPos pos : DenBlockEntity.TRACKED_DENS) {
            if (level.getBlockEntity(pos) instanceof DenBlockEntity den
                && packId.equals(den.getPackId())) {
                den.removeWolf(wolfId, level);
                return;
            }
        }
    }

    @SubscribeEvent
    public static void onLivingIncomingDamage(LivingIncomingDamageEvent event) {
        if (!(event.getEntity() instanceof PackWolfEntity wolf)) return;
        if (wolf.level().isClientSide) return;
        // Wolves already flagged injured get no further alerts from this handler.
        if (wolf.isInjured()) return;

        // With 40 max health the threshold is 20: a 19.5 hit is ignored, and 20 or more proceeds.
        float threshold = wolf.getMaxHealth() * 0.5f;
        if (event.getAmount() < threshold) return;

        // The attacker is recorded before the pack check, so hits on wolves without a pack still
        // register a player attacker.
        if (event.getSource().getEntity() instanceof Player attacker) {
            IntrusionDetectionSystem.registerAttacker(attacker.getUUID());
        }

        UUID packId = wolf.getPackId();
        if (packId == null) return;

        if (wolf.level() instanceof ServerLevel serverLevel) {
            notifyAlphaOfInjury(serverLevel, packId, wolf.getWolfName());
            ZenratraDebug.log("pack", "PackWolf '{}' est gravement blessé (damage={}, threshold={})",
                wolf.getWolfName(), event.getAmount(), threshold);
        }
    }

    /**
     * Both notifications send a translated chat message with the wolf's name as argument. They
     * send nothing when no pack member is online.
     */
    private static void notifyAlphaOfDeath(ServerLevel level, UUID packId, String wolfName) {
        findAlphaOnline(level, packId).ifPresent(alpha ->
            alpha.sendSystemMessage(ZenratraI18n.chat("message.wolvcraft.wolf_death_notify", Component.literal(wolfName)))
        );
    }

    private static void notifyAlphaOfInjury(ServerLevel level, UUID packId, String wolfName) {
        findAlphaOnline(level, packId).ifPresent(alpha ->
            alpha.sendSystemMessage(ZenratraI18n.chat("message.wolvcraft.wolf_injury_notify", Component.literal(wolfName)))
        );
    }

    /**
     * Searches every player on the server, not only this level. It returns the first player whose
     * pack data holds the pack id, or empty if none is online.
     */
    private static Optional<ServerPlayer> findAlphaOnline(ServerLevel level, UUID packId) {
        for (ServerPlayer player : level.getServer().getPlayerList().getPlayers()) {
            PackPlayerData data = player.getData(ZenratraAttachments.PACK_PLAYER_DATA);
            if (packId.equals(data.getPackId())) {
                return Optional.of(player);
            }
        }
        return Optional.empty();
    }

    /**
     * Applique un malus de morale aux autres loups du pack.
     */
    private static void propagateMoralePenalty(
        ServerLevel level,
        UUID packId,
        UUID excludeUUID,
        int penalty
    ) {
        List<PackWolfEntity> packmates = level.getEntitiesOfClass(
            PackWolfEntity.class,
            new AABB(
                level.getWorldBorder().getMinX(),
                level.getMinBuildHeight(),
                level.getWorldBorder().getMinZ(),
                level.getWorldBorder().getMaxX(),
                level.getMaxBuildHeight(),
                level.getWorldBorder().getMaxZ()
            )
        );

        int count = 0;
        for (PackWolfEntity mate : packmates) {
            if (mate.getUUID().equals(excludeUUID)) continue;
            if (!packId.equals(mate.getPackId())) continue;

            int newMorale = Math.max(0, mate.getMorale() - penalty);
            mate.setMorale(newMorale);
            count++;
        }

        ZenratraDebug.log("pack", "Deuil propagé à {} loup(s) du pack {} (-{} moral)", count, packId, penalty);
    }
}
