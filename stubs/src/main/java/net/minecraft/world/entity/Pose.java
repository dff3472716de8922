// Stand-in for the host (Minecraft 1.21.1): Pose, the body posture of an entity.
package net.minecraft.world.entity;

public enum Pose {
    STANDING,
    CROUCHING,
    DYING,
    SITTING
}
