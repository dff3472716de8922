// Stand-in for the host (Minecraft 1.21.1): an item id argument ("minecraft:stick", "wolvcraft:alpha_fang").
package net.minecraft.commands.arguments.item;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.registries.BuiltInRegistries;

public class ItemArgument implements ArgumentType<ItemInput> {
    public static final DynamicCommandExceptionType ERROR_UNKNOWN_ITEM = new DynamicCommandExceptionType(
        id -> new LiteralMessage("Unknown item '" + id + "'"));

    public static ItemArgument item() {
        return new ItemArgument();
    }

    public static ItemInput getItem(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, ItemInput.class);
    }

    @Override
    public ItemInput parse(StringReader reader) throws CommandSyntaxException {
        // Reads only an item id, whereas Minecraft's parser also accepts data components in square
        // brackets after the id.
        return new ItemInput(ResourceLocationArgument.readEntry(reader, BuiltInRegistries.ITEM,
            id -> ERROR_UNKNOWN_ITEM.createWithContext(reader, id)));
    }
}
