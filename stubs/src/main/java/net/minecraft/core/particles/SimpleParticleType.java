// Stand-in for the host (Minecraft 1.21.1): a particle type without options; it is its own options.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {

    /** Public (NeoForge opens it) so mods create their own types. */
    public SimpleParticleType(boolean overrideLimiter) {
        super(overrideLimiter);
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.getKey(this);
        return id != null ? id.toString() : "SimpleParticleType@" + Integer.toHexString(hashCode());
    }
}
