// Stand-in for the host (Minecraft 1.21.1): the client end of the connection; sends packets to the server.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public abstract class ClientCommonPacketListenerImpl {
    protected final Minecraft minecraft;

    protected ClientCommonPacketListenerImpl(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Custom payload packets only: to the server's handler, as the player the local player follows. */
    public void send(Packet<?> packet) {
        if (!(packet instanceof ServerboundCustomPayloadPacket custom)) {
            throw new UnsupportedOperationException("the stand-in client only sends custom payload packets: " + packet);
        }
        if (minecraft.player == null) {
            throw new IllegalStateException("not connected: no local player");
        }
        NetworkRegistry.sendToServer(minecraft.player.getFollowed(), custom.payload());
    }
}
