// Stand-in for the host (Minecraft 1.21.1): MobEffect, a status effect kind; subclasses act on each tick.
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class MobEffect {

    private String descriptionId;

    protected MobEffect(MobEffectCategory category, int color) {
    }

    /** Applies the effect once; false removes the effect. */
    public boolean applyEffectTick(LivingEntity entity, int amplifier) {
        return true;
    }

    /** Whether {@link #applyEffectTick} runs this tick, given the remaining duration. */
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        return false;
    }

    public String getDescriptionId() {
        if (descriptionId == null) {
            ResourceLocation id = BuiltInRegistries.MOB_EFFECT.getKey(this);
            descriptionId = id == null ? "effect.unregistered" : "effect." + id.getNamespace() + "." + id.getPath();
        }
        return descriptionId;
    }

    @Override
    public String toString() {
        return getDescriptionId();
    }
}
