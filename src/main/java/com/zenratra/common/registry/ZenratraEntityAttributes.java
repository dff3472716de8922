/*
 * Supplies the pack wolf's attribute set when the game collects attributes for entity types.
 */
package com.zenratra.common.registry;

import com.zenratra.common.entity.PackWolfEntity;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;

/**
 * Hangt aan de MOD-event-bus en maakt attributen via {@link EntityAttributeCreationEvent}.
 */
public final class ZenratraEntityAttributes {

    private ZenratraEntityAttributes() {
    }

    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(ZenratraEntityAttributes::onEntityAttributeCreation);
    }

    private static void onEntityAttributeCreation(EntityAttributeCreationEvent event) {
        // PACK_WOLF is already bound when this event fires. A custom living entity type with no
        // entry here cannot be spawned, because it has no attributes.
        event.put(ZenratraEntities.PACK_WOLF.get(), PackWolfEntity.createPackWolfAttributes().build());
    }
}
