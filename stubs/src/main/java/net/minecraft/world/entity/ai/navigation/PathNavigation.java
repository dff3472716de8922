// Stand-in for the host (Minecraft 1.21.1): PathNavigation, walks a mob toward a point or an entity.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/** No path finding: a straight walk toward the goal, climbing single blocks. */
public abstract class PathNavigation {

    /** Close enough to a point, horizontally. */
    private static final double ARRIVE_POINT = 0.5;
    /** Close enough to an entity (centre to centre, horizontally, beyond both half widths). */
    private static final double ARRIVE_ENTITY = 1.0;

    protected final Mob mob;
    protected final Level level;
    private Entity targetEntity;
    private double targetX;
    private double targetZ;
    private boolean moving;
    protected double speedModifier;
    private int stuckTicks;

    protected PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        this.targetEntity = null;
        this.targetX = x;
        this.targetZ = z;
        this.speedModifier = speed;
        this.moving = true;
        this.stuckTicks = 0;
        // This always returns true and ignores y; the game's moveTo builds a path first and
        // returns false when none is found.
        return true;
    }

    public boolean moveTo(Entity entity, double speed) {
        if (entity == null) {
            return false;
        }
        moveTo(entity.getX(), entity.getY(), entity.getZ(), speed);
        this.targetEntity = entity;
        return true;
    }

    public boolean isDone() {
        return !moving;
    }

    public void stop() {
        moving = false;
        targetEntity = null;
    }

    /** One step toward the goal. */
    public void tick() {
        if (!moving) {
            return;
        }
        double arrive = ARRIVE_POINT;
        if (targetEntity != null) {
            if (!targetEntity.isAlive() || targetEntity.level() != mob.level()) {
                stop();
                return;
            }
            targetX = targetEntity.getX();
            targetZ = targetEntity.getZ();
            arrive = ARRIVE_ENTITY + (mob.getBbWidth() + targetEntity.getBbWidth()) / 2.0;
        }
        double dx = targetX - mob.getX();
        double dz = targetZ - mob.getZ();
        double distance = Math.sqrt(dx * dx + dz * dz);
        if (distance <= arrive) {
            stop();
            return;
        }
        double step = Math.min(distance, mob.getSpeed() * speedModifier);
        if (step <= 0.0) {
            stuckTicks++;
        } else {
            double nx = mob.getX() + dx / distance * step;
            double nz = mob.getZ() + dz / distance * step;
            double ny = mob.getY();
            BlockPos feet = new BlockPos((int) Math.floor(nx), (int) Math.floor(ny), (int) Math.floor(nz));
            if (blocks(feet)) {
                if (!blocks(feet.above()) && !blocks(feet.above().above())) {
                    ny = feet.getY() + 1.0;
                } else {
                    stuckTicks += 20;
                    nx = mob.getX();
                    nz = mob.getZ();
                }
            }
            mob.setYRot((float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0));
            // This stub moves the mob by setting its position directly; the game's navigation only
            // hands the next point to the mob's move control.
            mob.setPos(nx, ny, nz);
        }
        if (stuckTicks >= 60) {
            stop();
        }
    }

    private boolean blocks(BlockPos pos) {
        return level.getBlockState(pos).blocksMotion();
    }
}
