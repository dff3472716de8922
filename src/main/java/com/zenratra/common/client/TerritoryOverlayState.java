/*
 * Holds one shared expiry tick for a timed overlay. activate(100, 40) keeps it active from tick
 * 100 through tick 139, and zero marks it as switched off.
 */
package com.zenratra.common.client;

/** Tracks until which tick a temporary territory overlay stays active. */
public final class TerritoryOverlayState {

    private static long activeUntilTick;

    private TerritoryOverlayState() {
    }

    public static void activate(long currentTick, int durationTicks) {
        activeUntilTick = currentTick + durationTicks;
    }

    public static boolean isActive(long currentTick) {
        return activeUntilTick > 0L && currentTick < activeUntilTick;
    }

    public static void deactivate() {
        activeUntilTick = 0L;
    }
}
