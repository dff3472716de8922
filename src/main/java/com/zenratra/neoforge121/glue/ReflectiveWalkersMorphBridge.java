/*
 * Bridges to the Walkers morph mod by loading its classes and static methods by name at runtime,
 * so no compile-time link is needed. Reflective failures become false or null. Morphing as a wolf
 * first tries the second-shape changer, then feeds a temporary wolf to updateShapes. Each path
 * syncs and re-reads the current shape to confirm the result. Pack glow uses a scoreboard team
 * plus the glowing effect on nearby pack wolves.
 */
package com.zenratra.neoforge121.glue;

import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.morph.IMorphBridge;
import com.zenratra.common.registry.ZenratraAttachments;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

/**
 * Bridge morph-mod via l'API Walkers.
 * <p>Réflexion minimale sur {@code tocraft.walkers.api.PlayerShape} / {@code PlayerShapeChanger}.
 */
public final class ReflectiveWalkersMorphBridge implements IMorphBridge {

    private static final String PLAYER_SHAPE = "tocraft.walkers.api.PlayerShape";
    private static final String SHAPE_TYPE = "tocraft.walkers.api.variant.ShapeType";
    private static final String SHAPE_CHANGER = "tocraft.walkers.api.PlayerShapeChanger";

    @Override
    public boolean isMorphModPresent() {
        try {
            Class.forName(PLAYER_SHAPE);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onPlayerMorph(ServerPlayer player, String speciesId, boolean isMorphed, LivingEntity shapeEntity) {}

    @Override
    public boolean isPlayerMorphedAsWolf(Player player) {
        return isWolfShape(player);
    }

    /**
     * A null shape gives false. Otherwise any entity type whose id path contains "wolf" matches,
     * whatever its namespace.
     */
    private static boolean isWolfShape(Player player) {
        LivingEntity shape = getCurrentShape(player);
        if (shape == null) {
            return false;
        }
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(shape.getType());
        return id != null && id.getPath().contains("wolf");
    }

    @Override
    public void blockMorphForPlayer(ServerPlayer player) {}

    @Override
    public void allowMorphForPlayer(ServerPlayer player) {}

    @Override
    public List<String> getActiveInstincts(ServerPlayer player) {
        return Collections.emptyList();
    }

    @Override
    public boolean tryMorphAsWolf(ServerPlayer player) {
        // Without the PlayerShape class both morph paths could only fail reflectively, so this
        // returns false at once.
        if (!isMorphModPresent()) {
            return false;
        }
        if (tryChangeSecondShape(player)) {
            return true;
        }
        return tryUpdateShapesWithWolf(player);
    }

    /**
     * Builds a wolf ShapeType through ShapeType.from(EntityType) and passes it to change2ndShape.
     * Success also needs the shape, after syncing, to read back as a wolf.
     */
    private static boolean tryChangeSecondShape(ServerPlayer player) {
        try {
            Class<?> shapeTypeClass = Class.forName(SHAPE_TYPE);
            Method from = shapeTypeClass.getMethod("from", EntityType.class);
            Object wolfShape = from.invoke(null, EntityType.WOLF);
            Class<?> changerClass = Class.forName(SHAPE_CHANGER);
            Method change = changerClass.getMethod("change2ndShape", ServerPlayer.class, shapeTypeClass);
            Object result = change.invoke(null, player, wolfShape);
            // Boolean.TRUE.equals treats a null or non-Boolean return as failure too.
            if (!Boolean.TRUE.equals(result)) {
                return false;
            }
            syncPlayerShape(player);
            return isWolfShape(player);
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    /**
     * Needs a ServerLevel to create a wolf that is never added to the world. The wolf is placed at
     * the player's position and yaw and then passed to updateShapes as the shape template.
     */
    private static boolean tryUpdateShapesWithWolf(ServerPlayer player) {
        if (player.level() instanceof ServerLevel level) {
            try {
                Wolf wolf = EntityType.WOLF.create(level);
                if (wolf == null) {
                    return false;
                }
                wolf.moveTo(player.getX(), player.getY(), player.getZ(), player.getYRot(), 0);
                Class<?> playerShape = Class.forName(PLAYER_SHAPE);
                Method update = playerShape.getMethod("updateShapes", ServerPlayer.class, LivingEntity.class);
                Object ok = update.invoke(null, player, wolf);
                // The temporary wolf is discarded as soon as updateShapes returns, whatever its
                // result.
                wolf.discard();
                if (!Boolean.TRUE.equals(ok)) {
                    return false;
                }
                syncPlayerShape(player);
                return isWolfShape(player);
            } catch (ReflectiveOperationException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Failures here are ignored; callers confirm the outcome afterwards through isWolfShape.
     */
    private static void syncPlayerShape(ServerPlayer player) {
        try {
            Class<?> playerShape = Class.forName(PLAYER_SHAPE);
            Method sync = playerShape.getMethod("sync", ServerPlayer.class);
            sync.invoke(null, player);
        } catch (ReflectiveOperationException ignored) {
        }
    }

    /**
     * Does nothing for a player without a pack id. Otherwise it uses a team named after the first
     * 8 characters of the pack UUID, such as wolvcraft_alpha_1a2b3c4d, created gold-coloured on
     * first use. It affects only that pack's wolves within 256 blocks of the alpha's bounding box.
     */
    @Override
    public void applyPackGlow(ServerPlayer alpha, boolean enable) {
        UUID packId = alpha.getData(ZenratraAttachments.PACK_PLAYER_DATA).getPackId();
        if (packId == null || !(alpha.level() instanceof ServerLevel level)) {
            return;
        }
        String teamName = "wolvcraft_alpha_" + packId.toString().substring(0, 8);
        Scoreboard board = level.getScoreboard();
        PlayerTeam team = board.getPlayerTeam(teamName);
        if (team == null) {
            team = board.addPlayerTeam(teamName);
            team.setColor(ChatFormatting.GOLD);
        }
        for (PackWolfEntity wolf : level.getEntitiesOfClass(PackWolfEntity.class, alpha.getBoundingBox().inflate(256.0),
                w -> packId.equals(w.getPackId()))) {
            if (enable) {
                board.addPlayerToTeam(wolf.getScoreboardName(), team);
                // The glow lasts 40 ticks with hidden particles and a shown icon, so it must be
                // reapplied to keep wolves outlined.
                wolf.addEffect(new MobEffectInstance(
                        MobEffects.GLOWING, 40, 0, false, false, true));
            } else {
                // Removes the wolf from whatever team it is currently in, then clears any glowing
                // effect.
                board.removePlayerFromTeam(wolf.getScoreboardName());
                wolf.removeEffect(MobEffects.GLOWING);
            }
        }
    }

    /**
     * Returns null when Walkers is absent, the method is missing or throws, or the result is not a
     * LivingEntity.
     */
    @Nullable
    private static LivingEntity getCurrentShape(Player player) {
        try {
            Class<?> clazz = Class.forName(PLAYER_SHAPE);
            Method m = clazz.getMethod("getCurrentShape", Player.class);
            Object result = m.invoke(null, player);
            if (!(result instanceof LivingEntity le)) {
                return null;
            }
            return le;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
