/*
 * Registers the standalone items under wolvcraft: one spawn egg and three custom items. They are
 * kept apart from the block items in ZenratraBlocks, but both registers share one namespace. Each
 * entry is a lazy supplier that runs only once register(modEventBus) has attached ITEMS and the
 * item registry event fires.
 */
package com.zenratra.common.registry;

import com.zenratra.common.item.AlphaFangItem;
import com.zenratra.common.item.MemoireDesAnciensItem;
import com.zenratra.common.item.WolfToothItem;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.DeferredSpawnEggItem;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ZenratraItems {

    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(
            BuiltInRegistries.ITEM, "wolvcraft");

    /**
     * The egg receives the entity holder, not the type, so the type is resolved later rather than
     * while this item is being built. The two ints are the egg's base and spot colours.
     */
    public static final DeferredHolder<Item, DeferredSpawnEggItem> PACK_WOLF_SPAWN_EGG = ITEMS.register(
            "pack_wolf_spawn_egg",
            () -> new DeferredSpawnEggItem(ZenratraEntities.PACK_WOLF, 0x4A4A4A, 0xD9D2C5,
                    new Item.Properties()));

    public static final DeferredHolder<Item, WolfToothItem> WOLF_TOOTH = ITEMS.register(
            "wolf_tooth",
            () -> new WolfToothItem(new Item.Properties()));

    /**
     * Registered from a no-argument constructor reference, so no Item.Properties are passed here.
     */
    public static final DeferredHolder<Item, AlphaFangItem> ALPHA_FANG = ITEMS.register(
            "alpha_fang",
            AlphaFangItem::new);

    /**
     * stacksTo(1) makes each copy take up its own inventory slot.
     */
    public static final DeferredHolder<Item, MemoireDesAnciensItem> MEMOIRE_DES_ANCIENS = ITEMS.register(
            "memoire_des_anciens",
            () -> new MemoireDesAnciensItem(new Item.Properties().stacksTo(1)));

    private ZenratraItems() {
    }

    /**
     * Attaching ITEMS here is separate from ZenratraBlocks.register; both are needed for all
     * wolvcraft items to exist.
     */
    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
