// Stand-in for the host (Minecraft 1.21.1): WrittenBookItem, a signed book; its name is the book's title.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.WrittenBookContent;
import net.minecraft.world.level.Level;

public class WrittenBookItem extends Item {

    public WrittenBookItem(Properties properties) {
        super(properties);
    }

    @Override
    public Component getName(ItemStack stack) {
        WrittenBookContent content = stack.get(DataComponents.WRITTEN_BOOK_CONTENT);
        if (content != null && !content.title().raw().isEmpty()) {
            return Component.literal(content.title().raw());
        }
        return super.getName(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        WrittenBookContent content = stack.get(DataComponents.WRITTEN_BOOK_CONTENT);
        if (content != null) {
            if (!content.author().isEmpty()) {
                tooltip.add(Component.translatable("book.byAuthor", content.author()));
            }
            tooltip.add(Component.translatable("book.generation." + content.generation()));
        }
    }

    /** Opening a book is client-side; the server just reports success. */
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Only reports success; Minecraft's version also opens the book screen through the player
        // and counts the use in the player's statistics.
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide());
    }
}
