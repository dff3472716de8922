// Stand-in for the host (Minecraft 1.21.1): DefaultAttributes, the attribute set of each living entity type.
package net.minecraft.world.entity.ai.attributes;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.animal.AbstractFish;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.animal.Rabbit;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.animal.Squid;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Vanilla types are filled here; the mod's arrive through EntityAttributeCreationEvent. */
public final class DefaultAttributes {

    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultAttributes.class);
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = new ConcurrentHashMap<>();
    private static final Set<EntityType<?>> WARNED = ConcurrentHashMap.newKeySet();

    static {
        put(EntityType.PLAYER, Player.createAttributes().build());
        put(EntityType.WOLF, Wolf.createAttributes().build());
        put(EntityType.CHICKEN, Chicken.createAttributes().build());
        put(EntityType.COW, Cow.createAttributes().build());
        put(EntityType.PIG, Pig.createAttributes().build());
        put(EntityType.RABBIT, Rabbit.createAttributes().build());
        put(EntityType.SHEEP, Sheep.createAttributes().build());
        put(EntityType.SQUID, Squid.createAttributes().build());
        put(EntityType.COD, AbstractFish.createAttributes().build());
        put(EntityType.HORSE, AbstractHorse.createBaseHorseAttributes().build());
        put(EntityType.BAT, Bat.createAttributes().build());
        put(EntityType.IRON_GOLEM, IronGolem.createAttributes().build());
        put(EntityType.VILLAGER, Villager.createAttributes().build());
        put(EntityType.ZOMBIE, monster(20.0, 0.23, 3.0, 2.0));
        put(EntityType.SKELETON, monster(20.0, 0.25, 2.0, 0.0));
        put(EntityType.SPIDER, monster(16.0, 0.3, 2.0, 0.0));
        put(EntityType.CREEPER, monster(20.0, 0.25, 2.0, 0.0));
        put(EntityType.PILLAGER, monster(24.0, 0.35, 5.0, 0.0));
        put(EntityType.VINDICATOR, monster(24.0, 0.35, 5.0, 0.0));
        put(EntityType.EVOKER, monster(24.0, 0.5, 2.0, 0.0));
        put(EntityType.RAVAGER, monster(100.0, 0.3, 12.0, 0.0));
        put(EntityType.GUARDIAN, monster(30.0, 0.5, 6.0, 0.0));
        put(EntityType.ELDER_GUARDIAN, monster(80.0, 0.3, 8.0, 0.0));
        put(EntityType.WITHER, monster(300.0, 0.6, 2.0, 4.0));
        put(EntityType.ENDER_DRAGON, Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 200.0).build());
    }

    /**
     * Sets only health, speed, attack and armor; Minecraft gives some of these types more, such as
     * a zombie's follow range of 35 and a ravager's knockback resistance, which this helper does
     * not set.
     */
    private static AttributeSupplier monster(double health, double speed, double attack, double armor) {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, health)
                .add(Attributes.MOVEMENT_SPEED, speed)
                .add(Attributes.ATTACK_DAMAGE, attack)
                .add(Attributes.ARMOR, armor)
                .build();
    }

    /** Host-side: sets the attributes of a type (EntityAttributeCreationEvent.put lands here). */
    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        SUPPLIERS.put(type, supplier);
    }

    /** Host-side: the live map of type -> attributes (vanilla entries included). */
    public static Map<EntityType<? extends LivingEntity>, AttributeSupplier> supplierMap() {
        return SUPPLIERS;
    }

    /** The type's attributes, or (with a warning) the plain ones for an entity of that kind. */
    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type, LivingEntity entity) {
        // Minecraft's getSupplier takes only the type and has no fallback or warning; this stub
        // logs once per type and builds default attributes.
        AttributeSupplier supplier = SUPPLIERS.get(type);
        if (supplier != null) {
            return supplier;
        }
        if (WARNED.add(type)) {
            LOGGER.warn("No attributes registered for entity type {}; using the plain defaults", type);
        }
        return (entity instanceof Mob ? Mob.createMobAttributes() : LivingEntity.createLivingAttributes()).build();
    }
}
