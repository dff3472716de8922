// Stand-in for the host (Minecraft 1.21.1): a kind of particle (registered in BuiltInRegistries.PARTICLE_TYPE).
package net.minecraft.core.particles;

public abstract class ParticleType<T extends ParticleOptions> {

    /** overrideLimiter: shown even far away (not used by the host, which draws no particles). */
    protected ParticleType(boolean overrideLimiter) {
    }
}
