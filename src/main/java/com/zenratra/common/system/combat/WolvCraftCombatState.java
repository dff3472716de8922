package com.zenratra.common.system.combat;

/**
 * <strong>WolvCraftCombatState</strong> — états de scénario de combat.
 */
public enum WolvCraftCombatState {

    /**
     * Repos / patrouille sans cible pertinente.
     */
    IDLE,
    /**
     * Cible détectée.
     */
    ALERT,
    /**
     * Rapprochement vers la cible.
     */
    ENGAGING,
    /**
     * Échange mêlée actif.
     */
    FIGHTING,
    /**
     * Repli.
     */
    RETREATING,
    /**
     * Étourdi.
     */
    STUNNED,
}
