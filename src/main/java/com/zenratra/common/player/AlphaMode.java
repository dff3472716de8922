package com.zenratra.common.player;

/**
 * Pack/Alpha state of a player.
 */
public enum AlphaMode {
    /** No pack assigned yet. */
    NONE,
    /** In a pack but not an Alpha. */
    HUMAN,
    /** Alpha in wolf morph. */
    WOLF
}
