// Stand-in for the host (Minecraft 1.21.1): a block id argument ("minecraft:stone", "wolvcraft:den").
package net.minecraft.commands.arguments.blocks;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.registries.BuiltInRegistries;

public class BlockStateArgument implements ArgumentType<BlockInput> {
    public static final DynamicCommandExceptionType ERROR_UNKNOWN_BLOCK = new DynamicCommandExceptionType(
        id -> new LiteralMessage("Unknown block type '" + id + "'"));

    public static BlockStateArgument block() {
        return new BlockStateArgument();
    }

    public static BlockInput getBlock(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, BlockInput.class);
    }

    @Override
    public BlockInput parse(StringReader reader) throws CommandSyntaxException {
        // Reads only a block id and takes its default state, whereas Minecraft's parser also
        // accepts state properties in square brackets and NBT in braces.
        return new BlockInput(ResourceLocationArgument.readEntry(reader, BuiltInRegistries.BLOCK,
            id -> ERROR_UNKNOWN_BLOCK.createWithContext(reader, id)).defaultBlockState());
    }
}
