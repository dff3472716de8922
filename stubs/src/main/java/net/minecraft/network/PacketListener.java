// Stand-in for the host (Minecraft 1.21.1): the side of a connection that handles packets.
package net.minecraft.network;

public interface PacketListener {
}
