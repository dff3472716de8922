// Stand-in for the host (Minecraft 1.21.1): the point the world is seen from.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = new Vec3(0, 0, 0);

    public Vec3 getPosition() {
        return position;
    }

    /** Host-side: places the camera at the entity's eyes (first person); stays put for null. */
    public void setup(Entity entity) {
        if (entity != null) {
            this.position = new Vec3(entity.getX(), entity.getEyeY(), entity.getZ());
        }
    }
}
