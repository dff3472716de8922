// Stand-in for the host (Minecraft 1.21.1): the local difficulty at a place and time.
package net.minecraft.world;

public class DifficultyInstance {
    /** Ticks after which the world counts as fully aged (20 in-game days). */
    private static final long FULL_AGE_TICKS = 20L * 24000L;

    private final float effectiveDifficulty;

    /** baseDifficulty: 0 peaceful, 1 easy, 2 normal, 3 hard; it grows by half as the world ages. */
    public DifficultyInstance(float baseDifficulty, long gameTime) {
        float age = Math.min(1.0F, Math.max(0.0F, (float) gameTime / FULL_AGE_TICKS));
        this.effectiveDifficulty = baseDifficulty <= 0.0F ? 0.0F : baseDifficulty * (0.75F + 0.5F * age);
    }

    public float getEffectiveDifficulty() {
        return effectiveDifficulty;
    }
}
