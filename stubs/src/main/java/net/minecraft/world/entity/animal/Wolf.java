// Stand-in for the host (Minecraft 1.21.1): Wolf, a tamable animal that bites back and has a coat variant.
package net.minecraft.world.entity.animal;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Wolf extends TamableAnimal {

    static {
        WolfVariants.bootstrap();
    }

    private Holder<WolfVariant> variant;

    public Wolf(EntityType<? extends Wolf> type, Level level) {
        super(type, level);
        if (variant == null) {
            variant = WolfVariants.PALE;
        }
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MOVEMENT_SPEED, 0.3)
                .add(Attributes.MAX_HEALTH, 8.0)
                .add(Attributes.ATTACK_DAMAGE, 4.0);
    }

    /** A wild wolf: bites back when hurt, strolls and looks around. */
    @Override
    protected void registerGoals() {
        // The game's wolf also has taming, owner-following, begging, breeding and hunting goals;
        // this stub keeps only the float, melee, stroll, look and hurt-by goals.
        goalSelector.addGoal(1, new FloatGoal(this));
        goalSelector.addGoal(5, new MeleeAttackGoal(this, 1.0, true));
        goalSelector.addGoal(8, new RandomStrollGoal(this, 1.0));
        goalSelector.addGoal(10, new LookAtPlayerGoal(this, Player.class, 8.0F));
        goalSelector.addGoal(10, new RandomLookAroundGoal(this));
        targetSelector.addGoal(3, new HurtByTargetGoal(this));
    }

    public void setVariant(Holder<WolfVariant> variant) {
        this.variant = variant;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        variant.unwrapKey().ifPresent(key -> tag.putString("variant", key.location().toString()));
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        ResourceLocation id = ResourceLocation.tryParse(tag.getString("variant"));
        if (id != null) {
            // The game looks wolf variants up in the world's data-driven registry; this stub uses
            // a fixed built-in registry filled by WolfVariants.
            Optional<? extends Holder<WolfVariant>> holder = BuiltInRegistries.WOLF_VARIANT.getHolder(id);
            holder.ifPresent(h -> variant = h);
        }
    }
}
