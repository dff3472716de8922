/*
 * Holds no members and cannot be instantiated, having only a private constructor.
 */
package com.zenratra.neoforge121.glue;

@Deprecated
public final class ZenratraBlockEvents {

    private ZenratraBlockEvents() {}
}
