// Stand-in for the host (Minecraft 1.21.1): a level accessor backed by a server level.
package net.minecraft.world.level;

public interface ServerLevelAccessor extends LevelAccessor {
}
