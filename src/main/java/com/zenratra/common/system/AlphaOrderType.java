package com.zenratra.common.system;

/**
 * Order types an Alpha can issue.
 *
 * <p>Each type has a default duration in ticks; -1 means the order lasts until cancelled.
 */
public enum AlphaOrderType {
    /**
     * Durations are in game ticks at 20 per second: 1200 is 60s and 6000 is 5 min.
     */
    GATHER(1200, true),      // 60s — rally
    DEFEND(-1, false),       // until cancelled
    HUNT(-1, false),         // until cancelled
    PATROL(6000, true),      // 5 min
    STAY(-1, false);         // until cancelled

    private final int defaultDurationTicks;
    private final boolean hasAutoDuration;

    AlphaOrderType(int defaultDurationTicks, boolean hasAutoDuration) {
        this.defaultDurationTicks = defaultDurationTicks;
        this.hasAutoDuration = hasAutoDuration;
    }

    public int defaultDurationTicks() { return defaultDurationTicks; }
    /**
     * This is true exactly for the types with a positive duration.
     */
    public boolean hasAutoDuration() { return hasAutoDuration; }

    public String translationKey() {
        return "message.wolvcraft.order.type." + name().toLowerCase();
    }
}
