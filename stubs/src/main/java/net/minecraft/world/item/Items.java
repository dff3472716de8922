// Stand-in for the host (Minecraft 1.21.1): Items, the vanilla items the mod and host name, registered as minecraft:<name>.
package net.minecraft.world.item;

import java.util.List;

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

    static {
        for (Block block : List.of(Blocks.STONE, Blocks.GRASS_BLOCK, Blocks.DIRT, Blocks.BEDROCK, Blocks.SAND, Blocks.RED_SAND)) {
            registerBlock(block);
        }
    }

    public static final Item WRITTEN_BOOK = register("written_book", new WrittenBookItem(new Item.Properties().stacksTo(16)));

    static {
        meat("beef");
    }

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), item);
    }

    private static void registerBlock(Block block) {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
        Registry.register(BuiltInRegistries.ITEM, id, new BlockItem(block, new Item.Properties()));
    }

    private static void meat(String name) {
        register(name, new Item(new Item.Properties()));
        BuiltInRegistries.ITEM.getHolder(ResourceLocation.withDefaultNamespace(name))
                .ifPresent(holder -> holder.addTags(ItemTags.MEAT));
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
