// Stand-in for the host (Minecraft 1.21.1): MobSpawnType, why a mob was spawned.
package net.minecraft.world.entity;

public enum MobSpawnType {
    EVENT,
    SPAWN_EGG,
    COMMAND
}
