/*
 * Categories of territory log events, saved by name(), so renaming a constant stops older saved
 * logs from loading.
 */
package com.zenratra.common.data;

public enum TerritoryLogEventType {
    FOUNDED,
    INTRUSION,
    STONE_PLACED,
    STONE_DESTROYED,
    THREAT_ESCALATED,
    THREAT_RESOLVED,
    WOLF_DIED,
    WOLF_BORN,
    PACK_NAMED,
    ALLIANCE,
    ROLE_CHANGED,
    SCOUT_REPORT
}
