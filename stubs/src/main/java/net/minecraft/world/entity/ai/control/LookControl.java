// Stand-in for the host (Minecraft 1.21.1): LookControl, turns a mob's head and body toward a wanted point.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {

    protected final Mob mob;
    protected float yMaxRotSpeed;
    protected float xMaxRotAngle;
    /** Ticks the wanted point stays active after the last setLookAt. */
    protected int lookAtCooldown;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void setLookAt(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) {
        setLookAt(entity.getX(), entity.getEyeY(), entity.getZ(), yMaxRotSpeed, xMaxRotAngle);
    }

    public void setLookAt(double x, double y, double z) {
        setLookAt(x, y, z, mob.getHeadRotSpeed(), mob.getMaxHeadXRot());
    }

    public void setLookAt(double x, double y, double z, float yMaxRotSpeed, float xMaxRotAngle) {
        this.wantedX = x;
        this.wantedY = y;
        this.wantedZ = z;
        this.yMaxRotSpeed = yMaxRotSpeed;
        this.xMaxRotAngle = xMaxRotAngle;
        this.lookAtCooldown = 2;
    }

    /** Turns yaw by at most yMaxRotSpeed and pitch by at most xMaxRotAngle degrees this tick. */
    public void tick() {
        // With no wanted point, Minecraft eases the head back toward the body and the pitch toward
        // level; this stub leaves the rotation as it is.
        if (lookAtCooldown <= 0) {
            return;
        }
        lookAtCooldown--;
        double dx = wantedX - mob.getX();
        double dy = wantedY - mob.getEyeY();
        double dz = wantedZ - mob.getZ();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        if (Math.abs(dx) > 1.0E-5 || Math.abs(dz) > 1.0E-5) {
            float wantedYaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
            // Turns the whole mob's yaw; Minecraft's LookControl turns only the head and keeps it
            // within reach of the body.
            mob.setYRot(rotateTowards(mob.getYRot(), wantedYaw, yMaxRotSpeed));
        }
        if (Math.abs(dy) > 1.0E-5 || horizontal > 1.0E-5) {
            float wantedPitch = (float) -Math.toDegrees(Math.atan2(dy, horizontal));
            mob.setXRot(rotateTowards(mob.getXRot(), wantedPitch, xMaxRotAngle));
        }
    }

    protected static float rotateTowards(float from, float to, float maxDelta) {
        float delta = wrapDegrees(to - from);
        return from + Math.clamp(delta, -maxDelta, maxDelta);
    }

    protected static float wrapDegrees(float degrees) {
        float d = degrees % 360.0F;
        if (d >= 180.0F) {
            d -= 360.0F;
        }
        if (d < -180.0F) {
            d += 360.0F;
        }
        return d;
    }
}
