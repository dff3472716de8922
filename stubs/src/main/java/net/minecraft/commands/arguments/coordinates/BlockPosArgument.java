// Stand-in for the host (Minecraft 1.21.1): a block position argument "x y z" (whole numbers or '~' offsets).
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public class BlockPosArgument implements ArgumentType<WorldCoordinates> {
    public static final SimpleCommandExceptionType ERROR_OUT_OF_WORLD =
        new SimpleCommandExceptionType(new LiteralMessage("That position is out of this world!"));

    public static BlockPosArgument blockPos() {
        return new BlockPosArgument();
    }

    public static BlockPos getBlockPos(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, WorldCoordinates.class).getBlockPos(context.getSource());
    }

    /** The position, which must lie inside the world (build height, ±30 000 000 blocks). */
    public static BlockPos getLoadedBlockPos(CommandContext<CommandSourceStack> context, String name)
        throws CommandSyntaxException {
        BlockPos pos = getBlockPos(context, name);
        ServerLevel level = context.getSource().getLevel();
        // Only world bounds are checked here, whereas Minecraft's getLoadedBlockPos also throws
        // when the position's chunk isn't loaded.
        if (pos.getY() < level.getMinBuildHeight() || pos.getY() >= level.getMaxBuildHeight()
            || Math.abs(pos.getX()) >= 30_000_000 || Math.abs(pos.getZ()) >= 30_000_000) {
            throw ERROR_OUT_OF_WORLD.create();
        }
        return pos;
    }

    @Override
    public WorldCoordinates parse(StringReader reader) throws CommandSyntaxException {
        // Minecraft also accepts local '^' coordinates here, but this stub fails them.
        return WorldCoordinates.parseInt(reader);
    }
}
