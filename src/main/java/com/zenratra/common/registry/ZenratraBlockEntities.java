/*
 * Registers the block entity types for the den and the boundary stone in the wolvcraft namespace.
 * Each type names the block it may sit on, so it depends on ZenratraBlocks.BLOCKS. NeoForge fills
 * the block registry before block entity types, which is why the suppliers can call get() on the
 * block holders.
 */
package com.zenratra.common.registry;

import com.zenratra.common.block.entity.BoundaryStoneBlockEntity;
import com.zenratra.common.block.entity.DenBlockEntity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ZenratraBlockEntities {

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, "wolvcraft");

    /**
     * The supplier runs only during registration, so ZenratraBlocks.DEN.get() resolves by then.
     * This type is valid only on DEN blocks. build(null) means no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<DenBlockEntity>> DEN =
            BLOCK_ENTITIES.register("den", () -> BlockEntityType.Builder
                    .of(DenBlockEntity::new, ZenratraBlocks.DEN.get())
                    .build(null));

    /**
     * Same pattern as DEN: this type is valid only on BOUNDARY_STONE blocks, and the constructor
     * reference is what the game calls to create the entity for such a block.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<BoundaryStoneBlockEntity>> BOUNDARY_STONE =
            BLOCK_ENTITIES.register("boundary_stone", () -> BlockEntityType.Builder
                    .of(BoundaryStoneBlockEntity::new, ZenratraBlocks.BOUNDARY_STONE.get())
                    .build(null));

    private ZenratraBlockEntities() {
    }

    /**
     * Until this has run and registration has finished, neither holder is bound and get() on them
     * throws.
     */
    public static void register(IEventBus modEventBus) {
        BLOCK_ENTITIES.register(modEventBus);
    }
}
