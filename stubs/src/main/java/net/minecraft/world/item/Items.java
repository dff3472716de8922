// Stand-in for the host (Minecraft 1.21.1): Items, the vanilla items the mod and host name, registered as minecraft:<name>.
package net.minecraft.world.item;


import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {

    public static final Item AIR = register("air", new Item(new Item.Properties()));

    public static final Item STONE = registerBlock(Blocks.STONE);
    public static final Item GRASS_BLOCK = registerBlock(Blocks.GRASS_BLOCK);
    public static final Item DIRT = registerBlock(Blocks.DIRT);
    public static final Item COBBLESTONE = registerBlock(Blocks.COBBLESTONE);
    public static final Item OAK_PLANKS = registerBlock(Blocks.OAK_PLANKS);
    public static final Item OAK_LOG = registerBlock(Blocks.OAK_LOG);
    public static final Item BEDROCK = registerBlock(Blocks.BEDROCK);
    public static final Item SAND = registerBlock(Blocks.SAND);
    public static final Item RED_SAND = registerBlock(Blocks.RED_SAND);
    public static final Item SNOW_BLOCK = registerBlock(Blocks.SNOW_BLOCK);
    public static final Item GLASS = registerBlock(Blocks.GLASS);

    public static final Item BOOK = register("book", new Item(new Item.Properties()));
    public static final Item WRITTEN_BOOK = register("written_book", new WrittenBookItem(new Item.Properties().stacksTo(16)));
    public static final Item BONE = register("bone", new Item(new Item.Properties()));
    public static final Item ROTTEN_FLESH = register("rotten_flesh", new Item(new Item.Properties()));

    public static final Item BEEF = meat("beef");
    public static final Item COOKED_BEEF = meat("cooked_beef");
    public static final Item PORKCHOP = meat("porkchop");
    public static final Item COOKED_PORKCHOP = meat("cooked_porkchop");
    public static final Item CHICKEN = meat("chicken");
    public static final Item COOKED_CHICKEN = meat("cooked_chicken");
    public static final Item MUTTON = meat("mutton");
    public static final Item COOKED_MUTTON = meat("cooked_mutton");
    public static final Item RABBIT = meat("rabbit");
    public static final Item COOKED_RABBIT = meat("cooked_rabbit");

    public static final Item WOLF_SPAWN_EGG = spawnEgg("wolf_spawn_egg", EntityType.WOLF, 0xD7D3D3, 0xCEAF96);
    public static final Item SHEEP_SPAWN_EGG = spawnEgg("sheep_spawn_egg", EntityType.SHEEP, 0xE7E7E7, 0xFFB5B5);
    public static final Item COW_SPAWN_EGG = spawnEgg("cow_spawn_egg", EntityType.COW, 0x443626, 0xA1A1A1);
    public static final Item PIG_SPAWN_EGG = spawnEgg("pig_spawn_egg", EntityType.PIG, 0xF0A5A2, 0xDB635F);
    public static final Item CHICKEN_SPAWN_EGG = spawnEgg("chicken_spawn_egg", EntityType.CHICKEN, 0xA1A1A1, 0xFF0000);
    public static final Item RABBIT_SPAWN_EGG = spawnEgg("rabbit_spawn_egg", EntityType.RABBIT, 0x995F40, 0x734831);
    public static final Item ZOMBIE_SPAWN_EGG = spawnEgg("zombie_spawn_egg", EntityType.ZOMBIE, 0x00AFAF, 0x799C65);
    public static final Item SKELETON_SPAWN_EGG = spawnEgg("skeleton_spawn_egg", EntityType.SKELETON, 0xC1C1C1, 0x494949);

    private Items() {
    }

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

    private static Item spawnEgg(String name, EntityType<? extends net.minecraft.world.entity.Mob> type, int base,
            int spots) {
        return register(name, new SpawnEggItem(type, base, spots, new Item.Properties()));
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
