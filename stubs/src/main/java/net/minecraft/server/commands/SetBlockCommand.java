// Stand-in for the host (Minecraft 1.21.1): /setblock <x y z> <block>.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.blocks.BlockInput;
import net.minecraft.commands.arguments.blocks.BlockStateArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;

public class SetBlockCommand {
    private static final SimpleCommandExceptionType ERROR_FAILED =
        new SimpleCommandExceptionType(new LiteralMessage("Could not set the block"));

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The real /setblock also takes an optional destroy, keep or replace mode; this stub has
        // none and always replaces.
        dispatcher.register(Commands.literal("setblock")
            .requires(s -> s.hasPermission(2))
            .then(Commands.argument("pos", BlockPosArgument.blockPos())
                .then(Commands.argument("block", BlockStateArgument.block())
                    .executes(ctx -> setBlock(ctx.getSource(), BlockPosArgument.getLoadedBlockPos(ctx, "pos"),
                        BlockStateArgument.getBlock(ctx, "block"))))));
    }

    private static int setBlock(CommandSourceStack source, BlockPos pos, BlockInput block) throws CommandSyntaxException {
        ServerLevel level = source.getLevel();
        if (level.getBlockState(pos).equals(block.getState()) || !block.place(level, pos, Block.UPDATE_ALL)) {
            throw ERROR_FAILED.create();
        }
        source.sendSuccess(() -> Component.literal(
            "Changed the block at " + pos.getX() + ", " + pos.getY() + ", " + pos.getZ()), true);
        return 1;
    }
}
