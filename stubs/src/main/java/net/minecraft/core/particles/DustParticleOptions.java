// Stand-in for the host (Minecraft 1.21.1): a coloured dust particle (RGB 0..1).
package net.minecraft.core.particles;

import org.joml.Vector3f;

/**
 * Unlike the game's class, this has no particle type or codecs.
 */
public class DustParticleOptions extends ScalableParticleOptionsBase {
    private final Vector3f color;

    public DustParticleOptions(Vector3f color, float scale) {
        super(scale);
        this.color = new Vector3f(color);
    }

    public Vector3f getColor() {
        return color;
    }

    @Override
    public String toString() {
        return "minecraft:dust " + color.x() + " " + color.y() + " " + color.z() + " " + getScale();
    }
}
