package com.zenratra.common.system.ai;

/** Fases de la cacería del rol Gamma (Hunter). */
public enum GammaHuntState {
    /**
     * Hunt phases only; the order of transitions is not encoded here.
     */
    RESTING,
    SEARCHING,
    /** Aproximación sigilosa a la presa. */
    STALKING,
    CHASING,
    RETURNING
}
