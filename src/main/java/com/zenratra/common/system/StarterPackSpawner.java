/*
 * Creates a pack's starting wolves around a den, one adult wolf per starter role, spaced evenly on
 * a ring of radius 3 blocks. Each wolf gets a name, age, coat, role, pack, den, and starting
 * hunger and morale, and is then added to the level. After that it is registered with the den and
 * given its goals. Finally the player is told how many starter roles there were.
 */
package com.zenratra.common.system;

import com.zenratra.common.block.entity.DenBlockEntity;
import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.entity.WolfRole;
import com.zenratra.common.lang.ZenratraI18n;
import com.zenratra.common.registry.ZenratraEntities;
import com.zenratra.common.system.ai.PackGoalManager;
import com.zenratra.common.util.PackWolfSpawnHelper;
import com.zenratra.common.util.WolfNameGenerator;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.MobSpawnType;

/**
 * Spawns the starter wolves in a ring around a den.
 */
public final class StarterPackSpawner {

    /**
     * The ring spacing and the count in the player message both come from this array's length, so
     * adding a role adds a wolf and narrows the angle between wolves.
     */
    private static final WolfRole[] STARTER_ROLES = {
            WolfRole.BETA,
            WolfRole.GAMMA,
            WolfRole.DELTA
    };

    private StarterPackSpawner() {}

    public static void spawnStarters(DenBlockEntity den, ServerPlayer player, ServerLevel level) {
        BlockPos denPos = den.getBlockPos();
        RandomSource rng = level.getRandom();
        for (int i = 0; i < STARTER_ROLES.length; i++) {
            WolfRole role = STARTER_ROLES[i];
            // With three roles the angles are 0, 120 and 240 degrees. Truncating cos and sin times
            // 3 gives offsets (3, 0), (-1, 2) and (-1, -2).
            double angle = 2 * Math.PI * i / STARTER_ROLES.length;
            int ox = (int) (Math.cos(angle) * 3);
            int oz = (int) (Math.sin(angle) * 3);
            BlockPos spawnPos = denPos.offset(ox, 0, oz);
            PackWolfEntity wolf = ZenratraEntities.PACK_WOLF.get().create(level);
            // A wolf the entity type fails to create is skipped, but the chat message still
            // reports the full role count.
            if (wolf == null) {
                continue;
            }
            wolf.moveTo(spawnPos.getX() + 0.5, spawnPos.getY(), spawnPos.getZ() + 0.5, rng.nextFloat() * 360f, 0f);
            // Spawn finalization runs first, so every field set after it is applied on top of
            // whatever it chose.
            wolf.finalizeSpawn(level, level.getCurrentDifficultyAt(spawnPos), MobSpawnType.EVENT, null);
            wolf.setWolfName(WolfNameGenerator.random(rng));
            wolf.setAgeStat(42 + rng.nextInt(14)); // 42–55
            wolf.setAge(0); // vanilla AgeableMob also needs reset: 0 = adult; negative = baby
            PackWolfSpawnHelper.applyRandomCoatVariant(wolf, level);
            wolf.setRole(role);
            wolf.refreshNameTag();
            wolf.setPackId(den.getPackId());
            wolf.setDenPos(denPos);
            wolf.setHunger(80 + rng.nextInt(15)); // day 0: well-fed, 80–94
            wolf.setMorale(85 + rng.nextInt(10)); // day 0: confident, 85–94
            // Den registration by UUID and goal setup follow adding the wolf to the level.
            level.addFreshEntity(wolf);
            den.addWolf(wolf.getUUID(), level);
            PackGoalManager.applyGoals(wolf);
        }
        player.sendSystemMessage(
                ZenratraI18n.chat("message.wolvcraft.den.starter_wolves",
                        Component.literal(String.valueOf(STARTER_ROLES.length))));
    }
}
