// Stand-in for the host (Minecraft 1.21.1): DamageTypes, the damage kinds the host deals, registered as minecraft:<name>.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class DamageTypes {

    public static final Holder<DamageType> GENERIC = register("generic", "generic");
    public static final Holder<DamageType> GENERIC_KILL = register("generic_kill", "genericKill");
    public static final Holder<DamageType> MOB_ATTACK = register("mob_attack", "mob");
    public static final Holder<DamageType> PLAYER_ATTACK = register("player_attack", "player");
    public static final Holder<DamageType> FELL_OUT_OF_WORLD = register("out_of_world", "outOfWorld");

    /**
     * Minecraft's constants are ResourceKeys into a data-driven registry, not Holders registered
     * here.
     */
    private static Holder<DamageType> register(String name, String msgId) {
        return Registry.registerForHolder(BuiltInRegistries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(name),
                new DamageType(msgId));
    }
}
