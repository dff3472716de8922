// Stand-in for the host (Minecraft 1.21.1): Inventory, a player's 36 slots (0-8 hotbar), off hand and selected slot.
package net.minecraft.world.entity.player;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

public class Inventory {

    public static final int INVENTORY_SIZE = 36;
    public static final int SLOT_OFFHAND = 40;

    public final Player player;
    private final ItemStack[] items = new ItemStack[INVENTORY_SIZE];
    private ItemStack offhand = ItemStack.EMPTY;
    public int selected;

    public Inventory(Player player) {
        this.player = player;
        java.util.Arrays.fill(items, ItemStack.EMPTY);
    }

    public ItemStack getSelected() {
        return items[selected];
    }

    /**
     * The real Inventory uses slots 36 to 39 for armour; this stub has none, so those slots and
     * any other slot outside the hotbar, main grid and off hand are silently ignored.
     */
    public void setItem(int slot, ItemStack stack) {
        if (slot == SLOT_OFFHAND) {
            offhand = stack;
        } else if (slot >= 0 && slot < INVENTORY_SIZE) {
            items[slot] = stack;
        }
    }

    public ItemStack getOffhand() {
        return offhand;
    }

    /** Merges into matching stacks, then free slots; true when all of it went in. */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        if (player.isCreative() && player.isAlive()) {
            // Creative players keep the item only if there is room; the stack counts as taken.
            addInto(stack.copy());
            stack.setCount(0);
            return true;
        }
        addInto(stack);
        return stack.isEmpty();
    }

    private void addInto(ItemStack stack) {
        mergeInto(selected, stack);
        if (!stack.isEmpty() && canMerge(offhand, stack)) {
            int move = Math.min(stack.getCount(), offhand.getMaxStackSize() - offhand.getCount());
            offhand.grow(move);
            stack.shrink(move);
        }
        for (int i = 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
            mergeInto(i, stack);
        }
        for (int i = 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
            if (items[i].isEmpty()) {
                int move = Math.min(stack.getCount(), stack.getMaxStackSize());
                items[i] = stack.copyWithCount(move);
                stack.shrink(move);
            }
        }
    }

    private void mergeInto(int slot, ItemStack stack) {
        ItemStack present = items[slot];
        if (!stack.isEmpty() && canMerge(present, stack)) {
            int move = Math.min(stack.getCount(), present.getMaxStackSize() - present.getCount());
            if (move > 0) {
                present.grow(move);
                stack.shrink(move);
            }
        }
    }

    private static boolean canMerge(ItemStack present, ItemStack stack) {
        return !present.isEmpty() && ItemStack.isSameItemSameComponents(present, stack)
                && present.getCount() < present.getMaxStackSize();
    }

    public void clearContent() {
        java.util.Arrays.fill(items, ItemStack.EMPTY);
        offhand = ItemStack.EMPTY;
    }

    /** Host-side: the non-empty slots as {Slot, item...}. */
    public ListTag save(ListTag list) {
        for (int i = 0; i < INVENTORY_SIZE; i++) {
            if (!items[i].isEmpty()) {
                CompoundTag tag = items[i].saveToTag();
                tag.putInt("Slot", i);
                list.add(tag);
            }
        }
        if (!offhand.isEmpty()) {
            CompoundTag tag = offhand.saveToTag();
            // Real player data stores slots as bytes, with armour from 100 and the off hand at
            // 150; this stub writes an int 40, so its lists do not match real saves.
            tag.putInt("Slot", SLOT_OFFHAND);
            list.add(tag);
        }
        return list;
    }

    public void load(ListTag list) {
        clearContent();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.getCompound(i);
            setItem(tag.getInt("Slot"), ItemStack.loadFromTag(tag));
        }
    }
}
