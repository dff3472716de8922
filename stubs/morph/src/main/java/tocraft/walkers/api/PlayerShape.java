// Stand-in for the morph mod: each player's current shape, and changing it.
package tocraft.walkers.api;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import tocraft.walkers.api.events.ShapeEvents;

public final class PlayerShape {

    /** By player UUID, so the client's copy of the player reads the same shape (one process). */
    private static final Map<UUID, LivingEntity> SHAPES = new ConcurrentHashMap<>();

    /** The shape the player has taken, null in human shape. */
    @Nullable
    public static LivingEntity getCurrentShape(Player player) {
        return SHAPES.get(player.getUUID());
    }

    /**
     * The player takes {@code shape} (null: back to human shape). The swap callbacks run first;
     * one answering FAIL cancels the change and this returns false.
     */
    public static boolean updateShapes(ServerPlayer player, @Nullable LivingEntity shape) {
        if (((ShapeEvents.SwapShapeEvent) ShapeEvents.SWAP_SHAPE).invoke(player, shape) == InteractionResult.FAIL) {
            return false;
        }
        if (shape == null) SHAPES.remove(player.getUUID());
        else SHAPES.put(player.getUUID(), shape);
        return true;
    }

    /** Tells the clients; here client and server read the same map, so there is nothing to send. */
    public static void sync(ServerPlayer player) {
    }
}
