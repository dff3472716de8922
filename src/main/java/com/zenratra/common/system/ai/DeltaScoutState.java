package com.zenratra.common.system.ai;

/** Estados de la FSM del rol Delta (Scout). */
public enum DeltaScoutState {
    /**
     * Scout FSM states; this enum defines no transitions between them.
     */
    PATROLLING,
    INVESTIGATING,
    REPORTING,
    RESTING
}
