/*
 * Registers the pack wolf entity type in the wolvcraft namespace and attaches its register to the
 * mod bus. The spawn egg in ZenratraItems and the attribute listener in ZenratraEntityAttributes
 * both read PACK_WOLF, so this register must be attached before either is used.
 * MobCategory.CREATURE places the wolf under the passive creature spawn cap.
 */
package com.zenratra.common.registry;

import com.zenratra.common.entity.PackWolfEntity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ZenratraEntities {

    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(
            BuiltInRegistries.ENTITY_TYPE, "wolvcraft");

    /**
     * The hitbox is 0.6 blocks wide and 0.85 high. Clients track it up to 10 chunks away.
     * Attributes for this type are supplied in ZenratraEntityAttributes.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<PackWolfEntity>> PACK_WOLF = ENTITY_TYPES.register(
            "pack_wolf",
            () -> EntityType.Builder.of(PackWolfEntity::new, MobCategory.CREATURE)
                    .sized(0.6F, 0.85F)
                    .clientTrackingRange(10)
                    .build("zenratra:pack_wolf"));

    private ZenratraEntities() {
    }

    /**
     * Must run during mod setup; otherwise PACK_WOLF.get() throws when the spawn egg or the
     * attribute event reads it.
     */
    public static void register(IEventBus modEventBus) {
        ENTITY_TYPES.register(modEventBus);
    }
}
