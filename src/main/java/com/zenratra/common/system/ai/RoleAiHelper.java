/*
 * Static helpers used by the role goals: pack-id lookups for den, territory, threat level and
 * online alpha, plus a scan for nearby living packmates. Others count Gammas actively hunting and
 * classify entities as prey, neutral or hostile. The rest lay out waypoints on a circle and scale
 * damage by a wolf's force. Pack-id lookups return null, an empty list, zero or ThreatLevel.NONE
 * when the id is null or nothing matches. Player hostility depends on IntrusionDetectionSystem's
 * recent-attacker record.
 */
package com.zenratra.common.system.ai;

import com.zenratra.common.block.entity.DenBlockEntity;
import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.entity.WolfRole;
import com.zenratra.common.player.PackPlayerData;
import com.zenratra.common.registry.ZenratraAttachments;
import com.zenratra.common.system.AlphaOrderType;
import com.zenratra.common.system.IntrusionDetectionSystem;
import com.zenratra.common.territory.PackTerritoryData;
import com.zenratra.common.territory.TerritoryEntry;
import com.zenratra.common.territory.ThreatLevel;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public final class RoleAiHelper {

    private RoleAiHelper() {}

    @Nullable
    public static DenBlockEntity findDen(ServerLevel level, UUID packId) {
        if (packId == null) {
            return null;
        }
        // Scans every tracked den position and returns the first whose pack id matches. Positions
        // without a DenBlockEntity in this level are skipped.
        for (BlockPos pos : DenBlockEntity.TRACKED_DENS) {
            if (level.getBlockEntity(pos) instanceof DenBlockEntity den && packId.equals(den.getPackId())) {
                return den;
            }
        }
        return null;
    }

    @Nullable
    public static TerritoryEntry getTerritory(ServerLevel level, UUID packId) {
        if (packId == null) {
            return null;
        }
        return PackTerritoryData.get(level).getTerritory(packId);
    }

    public static ThreatLevel getThreatLevel(ServerLevel level, UUID packId) {
        TerritoryEntry territory = getTerritory(level, packId);
        return territory != null ? territory.threatLevel() : ThreatLevel.NONE;
    }

    public static boolean isAlphaOrderActive(ServerPlayer alpha, AlphaOrderType type) {
        return alpha.getData(ZenratraAttachments.PACK_PLAYER_DATA).getActiveOrders().stream()
                .anyMatch(order -> order.type() == type);
    }

    @Nullable
    public static ServerPlayer findAlpha(ServerLevel level, UUID packId) {
        if (packId == null) {
            return null;
        }
        // Only players in this level are searched, so an alpha in another dimension is not found.
        // The first match wins.
        for (ServerPlayer player : level.players()) {
            if (packId.equals(player.getData(ZenratraAttachments.PACK_PLAYER_DATA).getPackId())) {
                return player;
            }
        }
        return null;
    }

    public static List<PackWolfEntity> getPackmates(ServerLevel level, PackWolfEntity wolf, double radius) {
        UUID packId = wolf.getPackId();
        if (packId == null) {
            return List.of();
        }
        // inflate grows the box by radius on each side, giving a box around the wolf rather than a
        // sphere. The wolf itself and dead mates are excluded.
        return level.getEntitiesOfClass(PackWolfEntity.class,
                wolf.getBoundingBox().inflate(radius),
                mate -> packId.equals(mate.getPackId()) && mate != wolf && mate.isAlive());
    }

    public static int countGammasHunting(ServerLevel level, UUID packId) {
        if (packId == null) {
            return 0;
        }
        int count = 0;
        // A box reaching a million blocks each way from the origin stands in for a whole-level
        // query. Only SEARCHING, STALKING and CHASING count as hunting.
        for (PackWolfEntity wolf : level.getEntitiesOfClass(PackWolfEntity.class, new AABB(0, 0, 0, 0, 0, 0).inflate(1_000_000))) {
            if (packId.equals(wolf.getPackId()) && wolf.getRole() == WolfRole.GAMMA) {
                GammaHuntState hs = wolf.getRoleAi().getHuntState();
                if (hs == GammaHuntState.SEARCHING || hs == GammaHuntState.STALKING || hs == GammaHuntState.CHASING) {
                    count++;
                }
            }
        }
        return count;
    }

    private static final Set<EntityType<?>> PASSIVE_PREY = Set.of(
            EntityType.RABBIT, EntityType.SHEEP,
            EntityType.PIG, EntityType.CHICKEN,
            EntityType.COW);

    public static boolean isVanillaPrey(Entity entity) {
        return PASSIVE_PREY.contains(entity.getType());
    }

    public static boolean isPassiveNeutral(Entity entity) {
        return entity instanceof Animal
                || entity instanceof Villager;
    }

    public static boolean isHostileEntity(Entity entity) {
        return entity instanceof Monster
                || (entity instanceof Player p
                && IntrusionDetectionSystem.isRecentAttacker(p.getUUID()));
    }

    /**
     * Players in the wolf's own pack are never targeted, and a wolf without a pack targets no
     * player. Anyone else is targeted only while recorded as a recent attacker.
     */
    public static boolean shouldTargetPlayer(Player player, PackWolfEntity wolf) {
        UUID packId = wolf.getPackId();
        if (packId == null) {
            return false;
        }
        PackPlayerData pd = player.getData(ZenratraAttachments.PACK_PLAYER_DATA);
        if (packId.equals(pd.getPackId())) {
            return false;
        }
        return IntrusionDetectionSystem.isRecentAttacker(player.getUUID());
    }

    public static BlockPos[] perimeterWaypoints(BlockPos center, double radius, int count) {
        // Points are evenly spaced by angle, with offsets truncated toward zero. Centre (0,64,0),
        // radius 10 and count 4 give (10,64,0), (0,64,10), (-10,64,0) and (0,64,-10). A count of 0
        // returns an empty array.
        BlockPos[] pts = new BlockPos[count];
        for (int i = 0; i < count; i++) {
            double angle = 2 * Math.PI * i / count;
            int x = center.getX() + (int) (Math.cos(angle) * radius);
            int z = center.getZ() + (int) (Math.sin(angle) * radius);
            pts[i] = new BlockPos(x, center.getY(), z);
        }
        return pts;
    }

    public static float damageFromForce(PackWolfEntity wolf, float multiplier) {
        float base = 2.0f;
        // Force 5 yields base times multiplier. For example, force 10 with multiplier 1.5 gives
        // (10/5) * 1.5 * 2 = 6.
        return (wolf.getForce() / 5.0f) * multiplier * base;
    }
}
