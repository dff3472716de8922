// Stand-in for the host (NeoForge 21.1): IPayloadContext, the side and player a payload was received for.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {

    /** On the server: the player who sent it; on the client: the local player. */
    Player player();

    /** Runs the work on the receiving side's main thread of control, before the next tick. */
    CompletableFuture<Void> enqueueWork(Runnable task);
}
