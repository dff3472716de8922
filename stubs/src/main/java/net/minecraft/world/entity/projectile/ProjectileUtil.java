// Stand-in for the host (Minecraft 1.21.1): ProjectileUtil, ray casts against entities.
package net.minecraft.world.entity.projectile;

import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {
    }

    /**
     * Among the entities in the box that pass the filter (the shooter left out), the one whose bounding box the
     * segment from start to end enters nearest the start, within the squared distance; null when none is crossed.
     */
    public static EntityHitResult getEntityHitResult(Entity shooter, Vec3 start, Vec3 end, AABB box,
            Predicate<Entity> filter, double maxDistanceSqr) {
        double[] from = {start.x, start.y, start.z};
        double[] dir = {end.x - start.x, end.y - start.y, end.z - start.z};
        double lengthSqr = dir[0] * dir[0] + dir[1] * dir[1] + dir[2] * dir[2];
        Entity nearest = null;
        double nearestSqr = maxDistanceSqr;
        for (Entity entity : shooter.level().getEntitiesOfClass(Entity.class, box, filter)) {
            if (entity == shooter) {
                continue;
            }
            AABB b = entity.getBoundingBox();
            double[] min = {b.minX, b.minY, b.minZ};
            double[] max = {b.maxX, b.maxY, b.maxZ};
            // The part of the segment (0 = start, 1 = end) inside the box, narrowed one axis at a time.
            double enter = 0;
            double leave = 1;
            for (int axis = 0; axis < 3 && enter <= leave; axis++) {
                if (dir[axis] == 0) {
                    if (from[axis] < min[axis] || from[axis] > max[axis]) {
                        leave = -1;
                    }
                } else {
                    double t1 = (min[axis] - from[axis]) / dir[axis];
                    double t2 = (max[axis] - from[axis]) / dir[axis];
                    enter = Math.max(enter, Math.min(t1, t2));
                    leave = Math.min(leave, Math.max(t1, t2));
                }
            }
            double distanceSqr = enter * enter * lengthSqr;
            if (enter <= leave && distanceSqr < nearestSqr) {
                nearest = entity;
                nearestSqr = distanceSqr;
            }
        }
        return nearest == null ? null : new EntityHitResult(nearest);
    }
}
