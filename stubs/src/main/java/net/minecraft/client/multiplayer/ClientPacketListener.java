// Stand-in for the host (Minecraft 1.21.1): the client's in-game connection.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;

public class ClientPacketListener extends ClientCommonPacketListenerImpl {
    /** Host-side constructor (one per client). */
    public ClientPacketListener(Minecraft minecraft) {
        super(minecraft);
    }
}
