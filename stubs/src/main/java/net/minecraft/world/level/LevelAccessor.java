// Stand-in for the host (Minecraft 1.21.1): read/write access to a level.
package net.minecraft.world.level;

public interface LevelAccessor extends EntityGetter, LevelReader {
}
