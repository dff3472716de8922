/*
 * Tracks whether a wolf is on alert and against which entity. activate arms the alert with a start
 * time, and tick, called with the current game time, ends it after 30 seconds or once the target
 * is gone.
 */
package com.zenratra.common.entity;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;

public final class WolfAlertState {

    /**
     * 600 ticks, which is 30 seconds at 20 ticks per second.
     */
    private static final long DURATION_TICKS = 20L * 30L;

    private boolean alertActive;
    @Nullable
    private Entity alertTarget;
    private long alertStartTime;

    public boolean isAlertActive() {
        return alertActive;
    }

    @Nullable
    public Entity getAlertTarget() {
        return alertTarget;
    }

    public void activate(@Nullable Entity target, long gameTime) {
        this.alertActive = true;
        this.alertTarget = target;
        this.alertStartTime = gameTime;
    }

    public void deactivate() {
        this.alertActive = false;
        this.alertTarget = null;
    }

    public void tick(PackWolfEntity wolf, long gameTime) {
        if (!this.alertActive) {
            return;
        }
        // The test is strictly greater than, so an alert started at time 1000 is still active at
        // 1600 and ends at 1601.
        if (gameTime - this.alertStartTime > DURATION_TICKS) {
            deactivate();
            return;
        }
        // A null target counts as gone, so activate(null, t) lasts only until the next tick.
        if (this.alertTarget == null || !this.alertTarget.isAlive()) {
            deactivate();
        }
    }
}
