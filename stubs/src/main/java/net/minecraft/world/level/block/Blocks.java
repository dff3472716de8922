// Stand-in for the host (Minecraft 1.21.1): the vanilla blocks the flat world and the host commands use.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

public final class Blocks {
    public static final Block AIR = register("air", BlockBehaviour.Properties.of()
            .replaceable().noCollission().air());
    public static final Block STONE = register("stone", BlockBehaviour.Properties.of()
            .mapColor(MapColor.STONE).strength(1.5F, 6.0F).requiresCorrectToolForDrops());
    public static final Block GRASS_BLOCK = register("grass_block", BlockBehaviour.Properties.of()
            .mapColor(MapColor.GRASS).strength(0.6F).sound(SoundType.GRASS));
    public static final Block DIRT = register("dirt", BlockBehaviour.Properties.of()
            .mapColor(MapColor.DIRT).strength(0.5F).sound(SoundType.GRAVEL));
    public static final Block COBBLESTONE = register("cobblestone", BlockBehaviour.Properties.of()
            .mapColor(MapColor.STONE).strength(2.0F, 6.0F).requiresCorrectToolForDrops());
    public static final Block OAK_PLANKS = register("oak_planks", BlockBehaviour.Properties.of()
            .mapColor(MapColor.WOOD).strength(2.0F, 3.0F).sound(SoundType.WOOD));
    public static final Block OAK_LOG = register("oak_log", BlockBehaviour.Properties.of()
            .mapColor(MapColor.WOOD).strength(2.0F).sound(SoundType.WOOD));
    public static final Block BEDROCK = register("bedrock", BlockBehaviour.Properties.of()
            .mapColor(MapColor.STONE).strength(-1.0F, 3600000.0F).pushReaction(PushReaction.BLOCK));
    public static final Block WATER = register("water", BlockBehaviour.Properties.of()
            .mapColor(MapColor.WATER).replaceable().noCollission().strength(100.0F).liquid()
            .pushReaction(PushReaction.DESTROY));
    public static final Block SAND = register("sand", BlockBehaviour.Properties.of()
            .mapColor(MapColor.SAND).strength(0.5F).sound(SoundType.SAND));
    public static final Block RED_SAND = register("red_sand", BlockBehaviour.Properties.of()
            .mapColor(MapColor.COLOR_ORANGE).strength(0.5F).sound(SoundType.SAND));
    public static final Block SNOW_BLOCK = register("snow_block", BlockBehaviour.Properties.of()
            .mapColor(MapColor.SNOW).strength(0.2F).sound(SoundType.SNOW));
    public static final Block GLASS = register("glass", BlockBehaviour.Properties.of()
            .strength(0.3F).sound(SoundType.GLASS).noOcclusion());

    private Blocks() {
    }

    /** Host-side: loads this class, which registers the blocks above into BuiltInRegistries.BLOCK. */
    public static void bootstrap() {
    }

    private static Block register(String name, BlockBehaviour.Properties properties) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), new Block(properties));
    }
}
