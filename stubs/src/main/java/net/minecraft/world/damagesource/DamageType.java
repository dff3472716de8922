// Stand-in for the host (Minecraft 1.21.1): DamageType, the kind of a damage (message id).
package net.minecraft.world.damagesource;

public record DamageType(String msgId) {
}
