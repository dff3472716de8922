/*
 * Registers the den and boundary stone blocks, plus one BlockItem for each, all in the wolvcraft
 * namespace. Blocks go into BLOCKS and their items into BLOCK_ITEMS. Each item supplier fetches
 * its block with get(), which works because the game fills the block registry before the item
 * registry. Neither register takes effect until register(modEventBus) attaches it.
 */
package com.zenratra.common.registry;

import com.zenratra.common.block.BoundaryStoneBlock;
import com.zenratra.common.block.DenBlock;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ZenratraBlocks {

    /**
     * BLOCK_ITEMS is a second Item register in the same namespace as ZenratraItems.ITEMS, so ids
     * must be unique across both.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(
            BuiltInRegistries.BLOCK, "wolvcraft");
    public static final DeferredRegister<Item> BLOCK_ITEMS = DeferredRegister.create(
            BuiltInRegistries.ITEM, "wolvcraft");

    /**
     * Hardness 50 and blast resistance 1200. The block drops only when mined with the proper tool,
     * and PushReaction.BLOCK stops pistons from moving it. The light function reads ACTIVE, so
     * that property must exist in DenBlock's state definition, or the lookup fails.
     */
    public static final DeferredHolder<Block, DenBlock> DEN = BLOCKS.register("den",
            () -> new DenBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.STONE)
                    .strength(50.0F, 1200.0F)
                    .sound(SoundType.STONE)
                    // Lichtniveau 3 zolang de den actief is, anders geen licht.
                    .lightLevel(state -> state.getValue(DenBlock.ACTIVE) ? 3 : 0)
                    .requiresCorrectToolForDrops()
                    .pushReaction(PushReaction.BLOCK)));

    /**
     * Uses the same id, den, as the block, which is allowed because blocks and items are separate
     * registries.
     */
    public static final DeferredHolder<Item, BlockItem> DEN_ITEM = BLOCK_ITEMS.register("den",
            () -> new BlockItem(DEN.get(), new Item.Properties()));

    // ── BoundaryStone — lichtgevende mijlpaal ──
    public static final DeferredHolder<Block, BoundaryStoneBlock> BOUNDARY_STONE =
            BLOCKS.register("boundary_stone",
                    () -> new BoundaryStoneBlock(BlockBehaviour.Properties.of()
                            .mapColor(MapColor.STONE)
                            .strength(2.0F, 6.0F)
                            .sound(SoundType.STONE)
                            .lightLevel(state -> 2)
                            .noOcclusion()));

    /**
     * The boundary stone has hardness 2 and resistance 6. It gives a constant light level of 2
     * whatever its state, and noOcclusion keeps neighbouring faces rendered around it.
     */
    public static final DeferredHolder<Item, BlockItem> BOUNDARY_STONE_ITEM =
            BLOCK_ITEMS.register("boundary_stone",
                    () -> new BlockItem(BOUNDARY_STONE.get(), new Item.Properties()));

    private ZenratraBlocks() {
    }

    /**
     * Both calls are needed. If one is left out, the blocks exist without items or the items
     * without blocks, and get() on the missing side throws.
     */
    public static void register(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
        BLOCK_ITEMS.register(modEventBus);
    }
}
