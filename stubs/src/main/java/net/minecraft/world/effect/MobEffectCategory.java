// Stand-in for the host (Minecraft 1.21.1): MobEffectCategory, whether an effect helps or harms.
package net.minecraft.world.effect;

public enum MobEffectCategory {
    BENEFICIAL,
    HARMFUL,
    NEUTRAL
}
