// Stand-in for the host (Minecraft 1.21.1): a parsed item argument, able to make stacks of it.
package net.minecraft.commands.arguments.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemInput {
    private final Item item;

    public ItemInput(Item item) {
        this.item = item;
    }

    public ItemStack createItemStack(int count) {
        return new ItemStack(item, count);
    }
}
