package com.zenratra.common.client;

import com.zenratra.common.network.AlphaHudDataPayload;

import javax.annotation.Nullable;

/**
 * Holds the latest {@link AlphaHudDataPayload} received from the server.
 */
public final class ClientAlphaHudCache {

    /**
     * Null until the first payload arrives and again after clear(), so callers of get() must check
     * for null.
     */
    @Nullable
    private static AlphaHudDataPayload cached;

    private ClientAlphaHudCache() {}

    public static void apply(AlphaHudDataPayload payload) {
        cached = payload;
    }

    @Nullable
    public static AlphaHudDataPayload get() {
        return cached;
    }

    /** Drops the held payload. */
    public static void clear() {
        cached = null;
    }
}
