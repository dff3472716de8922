package com.zenratra.common.system.ai;

/**
 * Calcula la competencia de un Scout según los chunks explorados.
 * El coste en tiempo de observación disminuye a medida que el Scout
 * explora más chunks.
 */
public final class ScoutProficiency {

    /** Ticks con los que empieza un scout (60 seg a 20 TPS). */
    public static final int TICKS_PER_CHUNK_MAX = 1200;

    /** Ticks mínimos alcanzables (10 seg a 20 TPS). */
    public static final int TICKS_PER_CHUNK_MIN = 200;

    /** Chunks necesarios para alcanzar el tiempo mínimo de observación. */
    private static final int VETERAN_CHUNKS = 80;

    private ScoutProficiency() {}

    /**
     * Calcula cuántos ticks necesita el scout para observar su siguiente chunk.
     *
     * @param chunksCompleted número de chunks que el scout ha completado
     * @return ticks de observación requeridos
     */
    public static int observeTicksRequired(int chunksCompleted) {
        // Interpolación lineal desde MAX hasta MIN según progreso hacia VETERAN_CHUNKS
        float progress = Math.min(1.0f, (float) chunksCompleted / VETERAN_CHUNKS);
        // Linear from 1200 down to 200 ticks. Example: 40 chunks → progress 0.5 → 1200 − 1000 ×
        // 0.5 = 700 ticks. At 80 or more it stays 200. Negative input gives more than 1200,
        // because only the minimum is clamped.
        return Math.max(
                TICKS_PER_CHUNK_MIN,
                (int) (TICKS_PER_CHUNK_MAX - (TICKS_PER_CHUNK_MAX - TICKS_PER_CHUNK_MIN) * progress)
        );
    }

    /** Tiempo estimado de observación en segundos. */
    public static int observeSeconds(int chunksCompleted) {
        // Integer division truncates. Example: 700 ticks → 35 s.
        return observeTicksRequired(chunksCompleted) / 20;
    }

    /** Progreso 0-100 hacia el nivel máximo. */
    public static int progressPercent(int chunksCompleted) {
        // Example: 40 chunks → 50. Capped at 100 from 80 chunks on.
        return Math.round(Math.min(1.0f, (float) chunksCompleted / VETERAN_CHUNKS) * 100);
    }
}
