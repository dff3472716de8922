// Stand-in for the host (NeoForge 21.1): NetworkRegistry, the in-process connection between the server and its one client.
package net.neoforged.neoforge.network.registration;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** Host-side: payloads go through their STREAM_CODEC; handlers are queued until {@link #runPending()}. */
public final class NetworkRegistry {

    private record Registration<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler) {
    }

    private static final Map<ResourceLocation, Registration<?>> TO_CLIENT = new HashMap<>();
    private static final Map<ResourceLocation, Registration<?>> TO_SERVER = new HashMap<>();
    private static final Deque<Runnable> QUEUE = new ArrayDeque<>();
    private static Supplier<? extends Player> clientPlayer = () -> null;

    static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toClient) {
        if ((toClient ? TO_CLIENT : TO_SERVER).putIfAbsent(type.id(), new Registration<>(codec, handler)) != null) {
            throw new IllegalStateException("Payload " + type.id() + " is already registered");
        }
    }

    /** Host-side: who {@code IPayloadContext.player()} is on the client (e.g. Minecraft.getInstance().player). */
    public static void setClientPlayer(Supplier<? extends Player> supplier) {
        clientPlayer = supplier;
    }

    /** Server -> the receiver's client (other players have no client here: dropped). */
    public static void sendToClient(ServerPlayer receiver, CustomPacketPayload payload) {
        Player client = clientPlayer.get();
        // A payload for any player other than the local client's player is dropped here, while
        // NeoForge sends it over that player's own connection; with no client player set, it is
        // delivered.
        if (client != null && !client.getUUID().equals(receiver.getUUID())) return;
        deliver(TO_CLIENT.get(payload.type().id()), payload, "client", clientPlayer);
    }

    /** Client -> server, sent by the client of {@code sender}; the server handler gets that player. */
    public static void sendToServer(ServerPlayer sender, CustomPacketPayload payload) {
        deliver(TO_SERVER.get(payload.type().id()), payload, "server", () -> sender);
    }

    /** Runs queued handlers and their enqueued work, in order, until none is left; returns how many ran. */
    public static int runPending() {
        int ran = 0;
        for (Runnable task = QUEUE.pollFirst(); task != null; task = QUEUE.pollFirst()) {
            task.run();
            ran++;
        }
        return ran;
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(Registration<T> reg, CustomPacketPayload payload,
            String side, Supplier<? extends Player> player) {
        if (reg == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to be sent to the " + side);
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.host());
        T decoded;
        try {
            reg.codec().encode(buf, (T) payload);
            decoded = reg.codec().decode(buf);
            if (buf.readableBytes() > 0) {
                throw new IllegalStateException("Payload " + payload.type().id() + " left " + buf.readableBytes()
                        + " bytes unread");
            }
        } finally {
            buf.release();
        }
        IPayloadContext context = new IPayloadContext() {
            @Override
            public Player player() {
                return player.get();
            }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                CompletableFuture<Void> future = new CompletableFuture<>();
                QUEUE.addLast(() -> {
                    task.run();
                    future.complete(null);
                });
                return future;
            }
        };
        // The handler runs only when the host calls runPending, not as the payload arrives over a
        // connection as in NeoForge; work it enqueues joins the same queue, behind whatever is
        // already waiting.
        QUEUE.addLast(() -> reg.handler().handle(decoded, context));
    }
}
