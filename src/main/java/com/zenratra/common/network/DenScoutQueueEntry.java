package com.zenratra.common.network;

/** Um lobo batedor com a célula ativa e a fila de chunks para o mapa. */
public record DenScoutQueueEntry(
    String wolfName,
    int wolfEntityId,
    String scoutState,
    int activeRelDx,
    int activeRelDz,
    int[] queueRelDx,
    int[] queueRelDz
) {
    /**
     * Integer.MIN_VALUE lies outside any real offset, so it can mark that no cell is active.
     */
    public static final int NO_CELL = Integer.MIN_VALUE;
}
