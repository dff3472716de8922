// Stand-in for the host (Minecraft 1.21.1): MobCategory, the spawn group of an entity type.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER("monster", 70, false, false),
    CREATURE("creature", 10, true, true),
    AMBIENT("ambient", 15, true, false),
    WATER_CREATURE("water_creature", 5, true, false),
    WATER_AMBIENT("water_ambient", 20, true, false),
    MISC("misc", -1, true, true);

    MobCategory(String name, int max, boolean isFriendly, boolean isPersistent) {
    }
}
