// Stand-in for the host (NeoForge 21.1): RegisterPayloadHandlersEvent, mods register their network payloads.
package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class RegisterPayloadHandlersEvent extends Event implements IModBusEvent {

    /** A registrar for payloads of that network version (one process: the version always matches). */
    public PayloadRegistrar registrar(String version) {
        return new PayloadRegistrar();
    }
}
