// Stand-in for the host (Minecraft 1.21.1): Player, a named living entity with an inventory.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {

    private final String name;
    private final Inventory inventory = new Inventory(this);
    private boolean creative;
    private boolean spectator;

    protected Player(Level level, String name, UUID uuid) {
        super(EntityType.PLAYER, level);
        this.name = name;
        this.uuid = uuid;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes()
                .add(Attributes.ATTACK_DAMAGE, 1.0)
                .add(Attributes.MOVEMENT_SPEED, 0.1)
                .add(Attributes.ATTACK_SPEED);
    }

    public Inventory getInventory() {
        return inventory;
    }

    @Override
    public Component getName() {
        return Component.literal(name);
    }

    @Override
    public String getScoreboardName() {
        return name;
    }

    public boolean isCreative() {
        return creative;
    }

    @Override
    public boolean isSpectator() {
        return spectator;
    }

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        return (creative || spectator) && !source.bypassesInvulnerability();
    }

    @Override
    public ItemStack getMainHandItem() {
        return inventory.getSelected();
    }

    @Override
    public ItemStack getOffhandItem() {
        return inventory.getOffhand();
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            inventory.setItem(inventory.selected, stack);
        } else {
            inventory.setItem(Inventory.SLOT_OFFHAND, stack);
        }
    }

    /** Throws the stack out in front of the player as an item entity (added to the level). */
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        return drop(stack, false, includeThrowerName);
    }

    public ItemEntity drop(ItemStack stack, boolean throwRandomly, boolean retainOwnership) {
        if (stack.isEmpty()) {
            return null;
        }
        double x = getX();
        double z = getZ();
        // The real drop gives the item entity a velocity, aimed along the look direction or random
        // when asked; here it is placed one block ahead with no motion.
        if (!throwRandomly) {
            var look = getLookAngle();
            x += look.x;
            z += look.z;
        }
        ItemEntity item = new ItemEntity(level(), x, getEyeY() - 0.3, z, stack);
        item.setPickUpDelay(40);
        if (retainOwnership) {
            item.setThrower(this);
        }
        if (!level().isClientSide) {
            level().addFreshEntity(item);
        }
        return item;
    }

    /** Host-side right click on an entity: its own interaction, then the held item's. */
    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        // For players in spectator mode the real method returns PASS before asking the entity;
        // this stub lets spectators interact.
        InteractionResult result = entity.interact(this, hand);
        if (result.consumesAction()) {
            return result;
        }
        ItemStack stack = getItemInHand(hand);
        if (!stack.isEmpty() && entity instanceof LivingEntity living) {
            InteractionResult itemResult = stack.interactLivingEntity(this, living, hand);
            if (itemResult.consumesAction()) {
                if (stack.isEmpty() && !creative) {
                    setItemInHand(hand, ItemStack.EMPTY);
                }
                return itemResult;
            }
        }
        return InteractionResult.PASS;
    }

    /** Host-side left click on an entity: hits it with the player's attack damage. */
    public boolean attack(Entity target) {
        // Real attacks also scale with the attack cooldown and add critical hits, sweeps,
        // knockback and enchantment bonuses; here the hit is the flat attribute value.
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        boolean hurt = target.hurt(damageSources().playerAttack(this), damage);
        if (hurt) {
            setLastHurtMob(target);
        }
        return hurt;
    }

    /** Players stay in the level when they die; the server player respawns. */
    @Override
    protected void onDeath(DamageSource source) {
    }

    @Override
    protected void tickDeath() {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.put("Inventory", inventory.save(new net.minecraft.nbt.ListTag()));
        tag.putInt("SelectedItemSlot", inventory.selected);
        tag.putInt("playerGameType", spectator ? 3 : creative ? 1 : 0);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        inventory.load(tag.getList("Inventory", Tag.TAG_COMPOUND));
        inventory.selected = Math.clamp(tag.getInt("SelectedItemSlot"), 0, 8);
        if (tag.contains("playerGameType")) {
            int mode = tag.getInt("playerGameType");
            creative = mode == 1;
            spectator = mode == 3;
        }
    }
}
