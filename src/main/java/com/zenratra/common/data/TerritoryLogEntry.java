/*
 * Immutable record of one territory log line: its game time, event category and free text.
 */
package com.zenratra.common.data;

public record TerritoryLogEntry(long gameTime, TerritoryLogEventType eventType, String description) {
}
