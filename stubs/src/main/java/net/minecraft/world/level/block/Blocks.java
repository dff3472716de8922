// Stand-in for the host (Minecraft 1.21.1): the vanilla blocks the flat world and the host commands use.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    public static final Block AIR = register("air", BlockBehaviour.Properties.of().replaceable().noCollission().air());
    public static final Block STONE = register("stone", BlockBehaviour.Properties.of());
    public static final Block GRASS_BLOCK = register("grass_block", BlockBehaviour.Properties.of());
    public static final Block DIRT = register("dirt", BlockBehaviour.Properties.of());
    public static final Block BEDROCK = register("bedrock", BlockBehaviour.Properties.of());
    public static final Block WATER = register("water", BlockBehaviour.Properties.of().replaceable().noCollission().liquid());
    public static final Block SAND = register("sand", BlockBehaviour.Properties.of());
    public static final Block RED_SAND = register("red_sand", BlockBehaviour.Properties.of());

    /** Host-side: loads this class, which registers the blocks above into BuiltInRegistries.BLOCK. */
    public static void bootstrap() {
    }

    /**
     * Every block here is a plain Block; in Minecraft, sand is a falling block, water a liquid
     * block and grass block its own subclass with behaviour.
     */
    private static Block register(String name, BlockBehaviour.Properties properties) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), new Block(properties));
    }
}
