package com.zenratra.common.territory;

/**
 * Declaration order is used as severity: forceThreatLevelMinimum compares ordinals.
 */
public enum ThreatLevel {
    NONE, LOW, MEDIUM, HIGH;

    /** Derive threat level from the number of recent intruders. */
    public static ThreatLevel fromIntrusionCount(int recentIntruders) {
        // 0 gives NONE, 1–2 give LOW, 3–5 give MEDIUM, and 6 or more give HIGH.
        if (recentIntruders <= 0) return NONE;
        if (recentIntruders <= 2) return LOW;
        if (recentIntruders <= 5) return MEDIUM;
        return HIGH;
    }

    /** Translation key for display, e.g. "gui.wolvcraft.threat.high". */
    public String translationKey() {
        return "gui.wolvcraft.threat." + this.name().toLowerCase();
    }
}
