// Stand-in for the morph mod: the shape-swap event other mods register callbacks on.
package tocraft.walkers.api.events;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;

public final class ShapeEvents {

    /** Runs before a player's shape changes; a FAIL from a callback keeps the old shape. */
    public static final Event<SwapShape> SWAP_SHAPE = new SwapShapeEvent();

    public interface SwapShape {
        /** {@code to} is the new shape, null when the player goes back to human shape. */
        InteractionResult swap(ServerPlayer player, @Nullable LivingEntity to);
    }

    public static class Event<T> {
        protected final List<T> callbacks = new CopyOnWriteArrayList<>();

        public void register(T callback) {
            callbacks.add(callback);
        }
    }

    public static final class SwapShapeEvent extends Event<SwapShape> {
        @Override
        public void register(SwapShape callback) {
            super.register(callback);
        }

        /** Every callback in turn; the first answer other than PASS wins. */
        public InteractionResult invoke(ServerPlayer player, @Nullable LivingEntity to) {
            for (SwapShape callback : callbacks) {
                InteractionResult result = callback.swap(player, to);
                if (result != InteractionResult.PASS) return result;
            }
            return InteractionResult.PASS;
        }
    }
}
