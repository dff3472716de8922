// Stand-in for the host (Minecraft 1.21.1): /give <item> [count], into the player's main hand.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.item.ItemArgument;
import net.minecraft.commands.arguments.item.ItemInput;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

public class GiveCommand {
    public static final int MAX_STACKS = 100;

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Only the command source's own player receives the items in this stub, while the real
        // /give first takes a targets argument naming which players get them.
        dispatcher.register(Commands.literal("give")
            .requires(s -> s.hasPermission(2))
            .then(Commands.argument("item", ItemArgument.item())
                .executes(ctx -> giveItem(ctx.getSource(), ItemArgument.getItem(ctx, "item"), 1))
                .then(Commands.argument("count", IntegerArgumentType.integer(1))
                    .executes(ctx -> giveItem(ctx.getSource(), ItemArgument.getItem(ctx, "item"),
                        IntegerArgumentType.getInteger(ctx, "count"))))));
    }

    /** First stack into the main hand, the rest into the inventory (dropped when full). */
    private static int giveItem(CommandSourceStack source, ItemInput input, int count) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        ItemStack probe = input.createItemStack(1);
        int maxStack = Math.max(1, probe.getMaxStackSize());
        if (count > maxStack * MAX_STACKS) {
            source.sendFailure(Component.literal("Can't give more than " + maxStack * MAX_STACKS + " of ")
                .append(probe.getHoverName()));
            return 0;
        }
        ItemStack previous = player.getItemInHand(InteractionHand.MAIN_HAND);
        ItemStack first = input.createItemStack(Math.min(count, maxStack));
        // The real /give adds every stack to the inventory and leaves the held item alone; this
        // stub puts the first stack in the main hand and moves the held item into the inventory.
        player.setItemInHand(InteractionHand.MAIN_HAND, first);
        if (!previous.isEmpty()) {
            toInventory(player, previous);
        }
        for (int left = count - first.getCount(); left > 0; ) {
            int n = Math.min(left, maxStack);
            toInventory(player, input.createItemStack(n));
            left -= n;
        }
        source.sendSuccess(() -> Component.literal("Gave " + count + " [").append(probe.getHoverName())
            .append("] to ").append(player.getDisplayName()), true);
        return 1;
    }

    private static void toInventory(ServerPlayer player, ItemStack stack) {
        if (!player.getInventory().add(stack) && !stack.isEmpty()) {
            player.drop(stack, false);
        }
    }
}
