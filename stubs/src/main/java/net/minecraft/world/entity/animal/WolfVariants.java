// Stand-in for the host (Minecraft 1.21.1): WolfVariants, the nine wolf coats, registered as minecraft:<name>.
package net.minecraft.world.entity.animal;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class WolfVariants {

    public static final Holder<WolfVariant> PALE = register("pale", "wolf");
    public static final Holder<WolfVariant> SPOTTED = register("spotted", "wolf_spotted");
    public static final Holder<WolfVariant> SNOWY = register("snowy", "wolf_snowy");
    public static final Holder<WolfVariant> BLACK = register("black", "wolf_black");
    public static final Holder<WolfVariant> ASHEN = register("ashen", "wolf_ashen");
    public static final Holder<WolfVariant> RUSTY = register("rusty", "wolf_rusty");
    public static final Holder<WolfVariant> WOODS = register("woods", "wolf_woods");
    public static final Holder<WolfVariant> CHESTNUT = register("chestnut", "wolf_chestnut");
    public static final Holder<WolfVariant> STRIPED = register("striped", "wolf_striped");

    private static Holder<WolfVariant> register(String name, String texture) {
        String base = "textures/entity/wolf/" + texture;
        WolfVariant variant = new WolfVariant(ResourceLocation.withDefaultNamespace(base + ".png"),
                ResourceLocation.withDefaultNamespace(base + "_tame.png"),
                ResourceLocation.withDefaultNamespace(base + "_angry.png"));
        return Registry.registerForHolder(BuiltInRegistries.WOLF_VARIANT, ResourceLocation.withDefaultNamespace(name), variant);
    }

    /** Host-side: forces the variants to be registered. */
    public static void bootstrap() {
    }
}
