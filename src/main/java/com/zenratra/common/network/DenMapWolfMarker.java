/*
 * Holds a name with a relative x and z offset.
 */
package com.zenratra.common.network;

public record DenMapWolfMarker(
    int relDx,
    int relDz,
    String name
) {
}
