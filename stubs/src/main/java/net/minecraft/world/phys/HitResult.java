// Stand-in for the host (Minecraft 1.21.1): what a ray (look / pick) hit.
package net.minecraft.world.phys;

public abstract class HitResult {
    public enum Type {
        MISS, BLOCK
    }
}
