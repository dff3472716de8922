// Stand-in for the host (Minecraft 1.21.1): a source of random numbers (java.util.Random behind it).
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {

    static RandomSource create() {
        // Backed by java.util.Random here, while Minecraft's create() returns its own seeded
        // LegacyRandomSource.
        return of(new Random());
    }

    private static RandomSource of(Random random) {
        return new RandomSource() {
            @Override
            public int nextInt(int bound) {
                return random.nextInt(bound);
            }

            @Override
            public boolean nextBoolean() {
                return random.nextBoolean();
            }

            @Override
            public float nextFloat() {
                return random.nextFloat();
            }

            @Override
            public double nextDouble() {
                return random.nextDouble();
            }
        };
    }

    /** 0 (inclusive) to bound (exclusive). */
    int nextInt(int bound);

    boolean nextBoolean();

    float nextFloat();

    double nextDouble();
}
