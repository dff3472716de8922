/*
 * Maps a prey entity to meat portions: fixed counts for five vanilla species, otherwise a tier
 * chosen from the prey's max health.
 */
package com.zenratra.common.system.ai;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

/**
 * Tabla de porciones de carne por especie.
 */
public final class HuntMeatYield {
    private HuntMeatYield() {
    }

    public static int portions(LivingEntity prey) {
        EntityType<?> type = prey.getType();
        if (type == EntityType.RABBIT || type == EntityType.CHICKEN) {
            return 1;
        }
        if (type == EntityType.SHEEP || type == EntityType.PIG) {
            return 2;
        }
        if (type == EntityType.COW) {
            return 4;
        }
        // Fallback tiers are up to 6 health for 1, up to 12 for 2, up to 20 for 3, and 4 above
        // that; 10 health yields 2.
        float hp = prey.getMaxHealth();
        if (hp <= 6f) {
            return 1;
        }
        if (hp <= 12f) {
            return 2;
        }
        if (hp <= 20f) {
            return 3;
        }
        return 4;
    }
}
