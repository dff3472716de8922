/*
 * Holds the mod's identifier and display name as shared constants.
 */
package com.zenratra.common;

public final class ZenratraCommon {
    public static final String MOD_ID = "wolvcraft";
    public static final String MOD_NAME = "Wolvcraft";

    private ZenratraCommon() {
    }
}
