/*
 * Passes the mod event bus to each common registry holder so that their entries are registered
 * with the game. register runs the holders in a fixed order, starting with entities and ending
 * with particles, and must receive the mod bus during mod construction, before the registry events
 * it listens for are fired.
 */
package com.zenratra.neoforge121.registry;

import com.zenratra.common.registry.ZenratraAttachments;
import com.zenratra.common.registry.ZenratraBlockEntities;
import com.zenratra.common.registry.ZenratraBlocks;
import com.zenratra.common.registry.ZenratraCreativeTabs;
import com.zenratra.common.registry.ZenratraEntities;
import com.zenratra.common.registry.ZenratraEntityAttributes;
import com.zenratra.common.registry.ZenratraItems;
import com.zenratra.common.registry.ZenratraParticles;
import com.zenratra.common.registry.ZenratraSounds;
import com.zenratra.common.registry.ZenratraTriggers;

import net.neoforged.bus.api.IEventBus;

public final class ZenratraRegistries {

    /**
     * Only the static register entry point is used, so no instances are created.
     */
    private ZenratraRegistries() {
    }

    public static void register(IEventBus modEventBus) {
        ZenratraEntities.register(modEventBus);
        ZenratraItems.register(modEventBus);
        ZenratraBlocks.register(modEventBus);
        ZenratraBlockEntities.register(modEventBus);
        ZenratraAttachments.register(modEventBus);
        ZenratraEntityAttributes.register(modEventBus);
        ZenratraTriggers.register(modEventBus);
        ZenratraCreativeTabs.register(modEventBus);
        ZenratraSounds.register(modEventBus);
        ZenratraParticles.register(modEventBus);
    }
}
