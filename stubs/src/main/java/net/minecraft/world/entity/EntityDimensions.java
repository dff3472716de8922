// Stand-in for the host (Minecraft 1.21.1): EntityDimensions, width/height/eye height of an entity.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;

/**
 * Width, height and eye height of an entity; unlike Minecraft's record, it has no fixed flag or
 * attachments, so scale always resizes unless both factors are 1.
 */
public record EntityDimensions(float width, float height, float eyeHeight) {

    /** Eye height when none is given: 85% of the height. */
    private static float defaultEyeHeight(float height) {
        return height * 0.85F;
    }

    public static EntityDimensions scalable(float width, float height) {
        return new EntityDimensions(width, height, defaultEyeHeight(height));
    }

    public EntityDimensions scale(float factor) {
        return scale(factor, factor);
    }

    public EntityDimensions scale(float widthFactor, float heightFactor) {
        if (widthFactor == 1.0F && heightFactor == 1.0F) {
            return this;
        }
        return new EntityDimensions(width * widthFactor, height * heightFactor, eyeHeight * heightFactor);
    }

    public EntityDimensions withEyeHeight(float eyeHeight) {
        return new EntityDimensions(width, height, eyeHeight);
    }

    public AABB makeBoundingBox(double x, double y, double z) {
        double half = width / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + height, z + half);
    }
}
