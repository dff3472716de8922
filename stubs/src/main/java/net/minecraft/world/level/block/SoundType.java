// Stand-in for the host (Minecraft 1.21.1): the sound set of a block.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType STONE = new SoundType();
}
