// Stand-in for the host (NeoForge 21.1): NeoForge, holds the game event bus.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;

public final class NeoForge {

    /** The game bus: level, entity, player, tick, command and client render events (mod-bus events are refused). */
    public static final IEventBus EVENT_BUS = BusBuilder.builder().classChecker(eventType -> {
        if (IModBusEvent.class.isAssignableFrom(eventType)) {
            throw new IllegalArgumentException(eventType + " is a mod-bus event, not for NeoForge.EVENT_BUS");
        }
    }).build();
}
