// Stand-in for the host (NeoForge 21.1): FMLCommonSetupEvent, the common setup stage.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.fml.ModContainer;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {

    /** Host-side: posted on the mod bus, then {@link #runEnqueuedWork()}. */
    public FMLCommonSetupEvent(ModContainer container) {
    }
}
