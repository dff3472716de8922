// Stand-in for the host (Minecraft 1.21.1): ItemEntity, an item stack lying in the world.
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Falls to the ground, is picked up by a player standing within a block, vanishes after 5 minutes. */
public class ItemEntity extends Entity {

    private static final int LIFETIME = 6000;

    private ItemStack item = ItemStack.EMPTY;
    private int age;
    private int pickupDelay;
    private UUID thrower;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        setYRot(random.nextFloat() * 360.0F);
        setItem(stack);
    }

    /**
     * Real item entities register their stack as synched data for clients; this body is empty, so
     * the stack is never synced.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public void setItem(ItemStack stack) {
        this.item = stack;
    }

    public void setPickUpDelay(int ticks) {
        this.pickupDelay = ticks;
    }

    public void setThrower(Entity entity) {
        this.thrower = entity.getUUID();
    }

    @Override
    public Component getName() {
        return hasCustomName() ? super.getName() : item.getHoverName();
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide || isRemoved()) {
            return;
        }
        if (item.isEmpty()) {
            discard();
            return;
        }
        applyGravity();
        if (pickupDelay > 0) {
            pickupDelay--;
        }
        if (++age >= LIFETIME) {
            discard();
            return;
        }
        // In the real game the player's own tick finds touching items and calls playerTouch; here
        // the item looks for players within one block instead.
        if (pickupDelay == 0) {
            for (Player player : level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(1.0),
                    p -> p.isAlive() && !p.isSpectator())) {
                playerTouch(player);
                if (isRemoved()) {
                    break;
                }
            }
        }
    }

    /** Moves as much of the stack as fits into the player's inventory. */
    public void playerTouch(Player player) {
        if (pickupDelay > 0 || item.isEmpty()) {
            return;
        }
        player.getInventory().add(item);
        if (item.isEmpty()) {
            discard();
        }
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putInt("Age", age);
        tag.putInt("PickupDelay", pickupDelay);
        if (thrower != null) {
            tag.putUUID("Thrower", thrower);
        }
        if (!item.isEmpty()) {
            tag.put("Item", item.saveToTag());
        }
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        age = tag.getInt("Age");
        pickupDelay = tag.getInt("PickupDelay");
        thrower = tag.hasUUID("Thrower") ? tag.getUUID("Thrower") : null;
        item = tag.contains("Item") ? ItemStack.loadFromTag(tag.getCompound("Item")) : ItemStack.EMPTY;
        if (item.isEmpty()) {
            discard();
        }
    }
}
