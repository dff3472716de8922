// Stand-in for the host (Minecraft 1.21.1): Control, a per-tick controller of a mob.
package net.minecraft.world.entity.ai.control;

public interface Control {
}
