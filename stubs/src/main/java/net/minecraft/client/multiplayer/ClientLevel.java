// Stand-in for the host (Minecraft 1.21.1): the client's view of the world, sharing the server level's storage.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    /** Host-side: sees the server level's blocks, entities and time; isClientSide is true. */
    public ClientLevel(Level serverLevel) {
        super(serverLevel, true);
    }
}
