// Stand-in for the host (Minecraft 1.21.1): a biome's climate (temperature and precipitation).
package net.minecraft.world.level.biome;

import net.minecraft.core.BlockPos;

public final class Biome {
    /** Above this height the air gets colder, so high places snow sooner. */
    private static final int COOLING_START_Y = 80;
    private static final float COOLING_PER_BLOCK = 0.05F / 30.0F;
    private static final float SNOW_BELOW = 0.15F;

    private final float baseTemperature;
    private final boolean hasPrecipitation;

    public Biome(float baseTemperature, boolean hasPrecipitation) {
        this.baseTemperature = baseTemperature;
        this.hasPrecipitation = hasPrecipitation;
    }

    private float getTemperature(BlockPos pos) {
        int above = pos.getY() - COOLING_START_Y;
        return above > 0 ? baseTemperature - above * COOLING_PER_BLOCK : baseTemperature;
    }

    /** True where precipitation falls as snow. */
    public boolean coldEnoughToSnow(BlockPos pos) {
        return hasPrecipitation && getTemperature(pos) < SNOW_BELOW;
    }
}
