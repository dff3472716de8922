// Stand-in for the host (Minecraft 1.21.1): particle options with a size scale (0.01..4).
package net.minecraft.core.particles;

public abstract class ScalableParticleOptionsBase implements ParticleOptions {
    private final float scale;

    protected ScalableParticleOptionsBase(float scale) {
        this.scale = Math.max(0.01F, Math.min(4.0F, scale));
    }

    public float getScale() {
        return scale;
    }
}
