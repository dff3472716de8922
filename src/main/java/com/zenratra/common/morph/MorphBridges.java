package com.zenratra.common.morph;

/**
 * Singleton d'acces au bridge morph actif.
 * Par defaut NoOpMorphBridge — WolvCraft fonctionne standalone sans dependance externe.
 * Un mod externe peut appeler setBridge() pour fournir son implementation.
 */
public final class MorphBridges {

    private static IMorphBridge bridge = NoOpMorphBridge.INSTANCE;

    private MorphBridges() {}

    public static void setBridge(IMorphBridge impl) {
        // Passing null restores the no-op bridge, so get() never returns null.
        bridge = impl != null ? impl : NoOpMorphBridge.INSTANCE;
    }

    public static IMorphBridge get() {
        return bridge;
    }

    public static boolean isNoOp() {
        // True only while the default bridge is in place.
        return bridge instanceof NoOpMorphBridge;
    }
}
