// Stand-in for the host (Minecraft 1.21.1): MobEffects, the effects the mod uses, registered as minecraft:<name>.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public final class MobEffects {

    /** Nausea: a client-side wobble; nothing happens on the server. */
    public static final Holder<MobEffect> CONFUSION = register("nausea",
            new MobEffect(MobEffectCategory.HARMFUL, 0x551D4A));

    /** Glowing: the entity is drawn with an outline (see Entity.isCurrentlyGlowing). */
    public static final Holder<MobEffect> GLOWING = register("glowing",
            new MobEffect(MobEffectCategory.NEUTRAL, 0x94A061));

    /** Regeneration: heals 1 health every 50 ticks, halved per amplifier level. */
    public static final Holder<MobEffect> REGENERATION = register("regeneration",
            new MobEffect(MobEffectCategory.BENEFICIAL, 0xCD5CAB) {
                @Override
                public boolean applyEffectTick(LivingEntity entity, int amplifier) {
                    if (entity.getHealth() < entity.getMaxHealth()) {
                        entity.heal(1.0F);
                    }
                    return true;
                }

                @Override
                public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
                    int interval = 50 >> amplifier;
                    return interval <= 0 || duration % interval == 0;
                }
            });

    private static Holder<MobEffect> register(String name, MobEffect effect) {
        return Registry.registerForHolder(BuiltInRegistries.MOB_EFFECT, ResourceLocation.withDefaultNamespace(name), effect);
    }

    /** Host-side: forces the effects to be registered. */
    public static void bootstrap() {
    }
}
