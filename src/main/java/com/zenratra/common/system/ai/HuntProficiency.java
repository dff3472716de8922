package com.zenratra.common.system.ai;

/**
 * Progreso de comportamiento del rol Gamma según tiempo honrando la misión de caza.
 */
public final class HuntProficiency {
    /** ~100 minutos de juego dedicados a cazar/perseguir presas. */
    public static final int VETERAN_HUNT_TICKS = 120_000;
    public static final int ATTACK_COOLDOWN_MAX = 30;
    public static final int ATTACK_COOLDOWN_MIN = 15;

    private HuntProficiency() {
    }

    /** Progreso 0..1 hacia veteranía de caza. */
    public static float progress(int huntActivityTicks) {
        // Capped at 1; e.g. 60,000 ticks gives 0.5. Negative input is not floored.
        return Math.min(1.0f, huntActivityTicks / (float) VETERAN_HUNT_TICKS);
    }

    public static int attackCooldownTicks(int huntActivityTicks) {
        float progress = progress(huntActivityTicks);
        // Shrinks linearly from 30 to 15 ticks; at 60,000 ticks it is 30 - 15 * 0.5 = 22.5,
        // truncated to 22.
        int cooldown = (int) (ATTACK_COOLDOWN_MAX - (ATTACK_COOLDOWN_MAX - ATTACK_COOLDOWN_MIN) * progress);
        return Math.max(ATTACK_COOLDOWN_MIN, cooldown);
    }

    public static int progressPercent(int huntActivityTicks) {
        // Rounded to the nearest percent; 60,000 ticks gives 50.
        return Math.round(progress(huntActivityTicks) * 100f);
    }
}
