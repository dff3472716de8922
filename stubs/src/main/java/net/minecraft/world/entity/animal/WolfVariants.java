// Stand-in for the host (Minecraft 1.21.1): WolfVariants, the nine wolf coats, registered as minecraft:<name>.
package net.minecraft.world.entity.animal;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class WolfVariants {

    public static final Holder<WolfVariant> PALE = register("pale");

    static {
        for (String name : List.of("spotted", "snowy", "black", "ashen", "rusty", "woods", "chestnut", "striped")) {
            register(name);
        }
    }

    private static Holder<WolfVariant> register(String name) {
        return Registry.registerForHolder(BuiltInRegistries.WOLF_VARIANT, ResourceLocation.withDefaultNamespace(name), new WolfVariant());
    }

    /** Host-side: forces the variants to be registered. */
    public static void bootstrap() {
    }
}
