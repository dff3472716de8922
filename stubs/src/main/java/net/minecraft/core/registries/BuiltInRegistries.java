// Stand-in for the host (Minecraft 1.21.1): BuiltInRegistries, the game's registries (filled by the content classes).
package net.minecraft.core.registries;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.animal.WolfVariant;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** The (empty) registries; vanilla content classes register themselves when loaded. */
public final class BuiltInRegistries {

    /** The registry of registries, keyed by each registry's id. */
    public static final Registry<Registry<?>> REGISTRY =
            new MappedRegistry<>(ResourceKey.createRegistryKey(Registries.ROOT_REGISTRY_NAME));

    public static final Registry<SoundEvent> SOUND_EVENT = registerRegistry(Registries.SOUND_EVENT);
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = registerRegistry(Registries.PARTICLE_TYPE);
    public static final Registry<MobEffect> MOB_EFFECT = registerRegistry(Registries.MOB_EFFECT);
    public static final Registry<Attribute> ATTRIBUTE = registerRegistry(Registries.ATTRIBUTE);
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = registerRegistry(Registries.DATA_COMPONENT_TYPE);
    public static final Registry<Block> BLOCK = registerRegistry(Registries.BLOCK);
    public static final Registry<EntityType<?>> ENTITY_TYPE = registerRegistry(Registries.ENTITY_TYPE);
    public static final Registry<Item> ITEM = registerRegistry(Registries.ITEM);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = registerRegistry(Registries.BLOCK_ENTITY_TYPE);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = registerRegistry(Registries.CREATIVE_MODE_TAB);
    public static final Registry<CriterionTrigger<?>> TRIGGER_TYPES = registerRegistry(Registries.TRIGGER_TYPE);
    // Host-side: per-world data registries in the game, kept here so RegistryAccess.host() finds them.
    public static final Registry<Biome> BIOME = registerRegistry(Registries.BIOME);
    public static final Registry<WolfVariant> WOLF_VARIANT = registerRegistry(Registries.WOLF_VARIANT);
    public static final Registry<DamageType> DAMAGE_TYPE = registerRegistry(Registries.DAMAGE_TYPE);

    static {
        // NeoForge's own registries join the root registry too (a no-op call that loads that class).
        NeoForgeRegistries.bootstrap();
    }

    /** Host-side: creates an empty registry and adds it to REGISTRY. */
    public static <T> Registry<T> registerRegistry(ResourceKey<? extends Registry<T>> key) {
        MappedRegistry<T> registry = new MappedRegistry<>(key);
        Registry.register(REGISTRY, key.location(), registry);
        return registry;
    }
}
