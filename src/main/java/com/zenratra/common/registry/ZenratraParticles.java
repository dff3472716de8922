/*
 * Registers three simple particle types that carry no extra parameters. To render them, the client
 * must pair each id with a particle provider and a particle definition JSON under wolvcraft.
 */
package com.zenratra.common.registry;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ZenratraParticles {

    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(BuiltInRegistries.PARTICLE_TYPE, "wolvcraft");

    /**
     * The false argument is overrideLimiter: these particles follow the client's particle setting
     * and may be dropped when that setting is lowered.
     */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> TERRITORY_BORDER =
            PARTICLE_TYPES.register("territory_border", () -> new SimpleParticleType(false));

    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> DEN_ACTIVE =
            PARTICLE_TYPES.register("den_active", () -> new SimpleParticleType(false));

    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> WOLF_DEATH =
            PARTICLE_TYPES.register("wolf_death", () -> new SimpleParticleType(false));

    private ZenratraParticles() {
    }

    /**
     * Until this runs, spawning any of these particles fails, because their holders are unbound.
     */
    public static void register(IEventBus modEventBus) {
        PARTICLE_TYPES.register(modEventBus);
    }
}
