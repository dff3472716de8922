// Stand-in for the host (Minecraft 1.21.1): the server side of a connection.
package net.minecraft.network.protocol.common;

import net.minecraft.network.PacketListener;

public interface ServerCommonPacketListener extends PacketListener {
}
