// Stand-in for the host (Minecraft 1.21.1): Items, the vanilla items the mod and host name, registered as minecraft:<name>.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {

    public static final Item AIR = register("air", new Item(new Item.Properties()));

    public static final Item STONE = registerBlock(Blocks.STONE);
    public static final Item GRASS_BLOCK = registerBlock(Blocks.GRASS_BLOCK);
    public static final Item DIRT = registerBlock(Blocks.DIRT);
    public static final Item BEDROCK = registerBlock(Blocks.BEDROCK);
    public static final Item SAND = registerBlock(Blocks.SAND);
    public static final Item RED_SAND = registerBlock(Blocks.RED_SAND);

    public static final Item WRITTEN_BOOK = register("written_book", new WrittenBookItem(new Item.Properties().stacksTo(16)));

    public static final Item BEEF = meat("beef");

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), item);
    }

    private static Item registerBlock(Block block) {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
        return Registry.register(BuiltInRegistries.ITEM, id, new BlockItem(block, new Item.Properties()));
    }

    private static Item meat(String name) {
        Item item = register(name, new Item(new Item.Properties()));
        BuiltInRegistries.ITEM.getHolder(ResourceLocation.withDefaultNamespace(name))
                .ifPresent(holder -> holder.addTags(ItemTags.MEAT));
        return item;
    }

    /** Host-side: forces the vanilla items to be registered. */
    public static void bootstrap() {
    }

    /** Whether the item's registry entry carries the tag (minecraft:meat is given to the meats above). */
    public static boolean isInTag(Item item, TagKey<Item> tag) {
        bootstrap();
        Holder<Item> holder = BuiltInRegistries.ITEM.wrapAsHolder(item);
        return holder.is(tag);
    }
}
