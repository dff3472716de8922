// Stand-in for the morph mod: the second shape, the one a player switches to by key.
package tocraft.walkers.api;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;

import tocraft.walkers.api.variant.ShapeType;

public final class PlayerShapeChanger {

    private static final Map<UUID, ShapeType<?>> SECOND_SHAPES = new ConcurrentHashMap<>();

    /** Sets the player's second shape; the current shape stays as it is. */
    public static boolean change2ndShape(ServerPlayer player, @Nullable ShapeType<?> shape) {
        if (shape == null) SECOND_SHAPES.remove(player.getUUID());
        else SECOND_SHAPES.put(player.getUUID(), shape);
        return true;
    }
}
