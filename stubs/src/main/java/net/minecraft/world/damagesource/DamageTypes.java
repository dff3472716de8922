// Stand-in for the host (Minecraft 1.21.1): DamageTypes, the damage kinds the host deals, registered as minecraft:<name>.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class DamageTypes {

    public static final Holder<DamageType> GENERIC = register("generic", "generic", 0.0F);
    public static final Holder<DamageType> GENERIC_KILL = register("generic_kill", "genericKill", 0.0F);
    public static final Holder<DamageType> MOB_ATTACK = register("mob_attack", "mob", 0.1F);
    public static final Holder<DamageType> PLAYER_ATTACK = register("player_attack", "player", 0.1F);
    public static final Holder<DamageType> FELL_OUT_OF_WORLD = register("out_of_world", "outOfWorld", 0.0F);

    private static Holder<DamageType> register(String name, String msgId, float exhaustion) {
        return Registry.registerForHolder(BuiltInRegistries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(name),
                new DamageType(msgId, exhaustion));
    }
}
