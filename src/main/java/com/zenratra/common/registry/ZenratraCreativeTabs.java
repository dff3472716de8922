/*
 * Defines one creative tab whose contents are computed from the item registry, not from a fixed
 * list. The icon and the contents are lambdas, so DEN_ITEM and the registry are only read when the
 * tab is built, after registration.
 */
package com.zenratra.common.registry;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Eigen creative tab toont alles dat onder {@code wolvcraft:}-namespace valt. */
public final class ZenratraCreativeTabs {

    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS = DeferredRegister.create(
            Registries.CREATIVE_MODE_TAB, "wolvcraft");

    /**
     * Any item added to ZenratraItems.ITEMS or ZenratraBlocks.BLOCK_ITEMS shows up here without
     * further changes, in the order the registry yields its holders.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN = CREATIVE_TABS.register("main",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.zenratra.main"))
                    .icon(() -> new ItemStack(ZenratraBlocks.DEN_ITEM.get()))
                    .displayItems((parameters, output) -> BuiltInRegistries.ITEM
                            .holders()
                            .forEach(holder -> {
                                // Only the namespace is compared: wolvcraft:den is accepted, while
                                // minecraft:stone is skipped.
                                if (holder.getKey().location().getNamespace().equals("wolvcraft")) {
                                    output.accept(holder.value());
                                }
                            }))
                    .build());

    private ZenratraCreativeTabs() {
    }

    public static void register(IEventBus modEventBus) {
        CREATIVE_TABS.register(modEventBus);
    }
}
