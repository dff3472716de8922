// Stand-in for the host (Minecraft 1.21.1): CriteriaTriggers, the vanilla triggers the host provides.
package net.minecraft.advancements;

import net.minecraft.advancements.critereon.ImpossibleTrigger;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** Host-side: only minecraft:impossible, registered when this class loads ({@link #bootstrap()}). */
public final class CriteriaTriggers {

    public static final ImpossibleTrigger IMPOSSIBLE = Registry.register(BuiltInRegistries.TRIGGER_TYPES,
            ResourceLocation.withDefaultNamespace("impossible"), new ImpossibleTrigger());

    private CriteriaTriggers() {
    }

    public static void bootstrap() {
    }
}
