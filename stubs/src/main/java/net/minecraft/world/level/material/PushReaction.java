// Stand-in for the host (Minecraft 1.21.1): how a block reacts to pistons.
package net.minecraft.world.level.material;

public enum PushReaction {
    BLOCK
}
