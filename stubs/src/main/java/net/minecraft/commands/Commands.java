// Stand-in for the host (Minecraft 1.21.1): the server's command dispatcher, its built-in commands, and running a line.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.Message;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.commands.GiveCommand;
import net.minecraft.server.commands.KillCommand;
import net.minecraft.server.commands.SetBlockCommand;
import net.minecraft.server.commands.SummonCommand;
import net.minecraft.server.commands.TeleportCommand;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Commands {
    private static final Logger LOGGER = LoggerFactory.getLogger(Commands.class);

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /** Host-side: a dispatcher holding the host's own commands; mods add theirs through RegisterCommandsEvent. */
    public Commands() {
        SummonCommand.register(dispatcher);
        GiveCommand.register(dispatcher);
        TeleportCommand.register(dispatcher);
        SetBlockCommand.register(dispatcher);
        KillCommand.register(dispatcher);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** Host-side: runs a chat line such as "/summon minecraft:sheep" (the '/' is optional). */
    public int performPrefixedCommand(CommandSourceStack source, String command) {
        String line = command.strip();
        return performCommand(source, line.startsWith("/") ? line.substring(1) : line);
    }

    /** Host-side: runs a command line, reporting errors to the source; 0 when it failed. */
    public int performCommand(CommandSourceStack source, String command) {
        try {
            return dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(fromMessage(e.getRawMessage()));
            if (e.getInput() != null && e.getCursor() >= 0) {
                source.sendFailure(errorContext(e.getInput(), e.getCursor()));
            }
            return 0;
        } catch (Exception e) {
            LOGGER.error("Command exception: /{}", command, e);
            source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command"));
            return 0;
        }
    }

    public static Component fromMessage(Message message) {
        return message instanceof Component component ? component : Component.literal(message.getString());
    }

    /** "...raft order foo<--[HERE]": up to 10 characters before the error, the rest of the line, the marker. */
    public static MutableComponent errorContext(String input, int cursor) {
        int at = Math.min(input.length(), cursor);
        String before = (at > 10 ? "..." : "") + input.substring(Math.max(0, at - 10), at);
        MutableComponent line = Component.literal(before).withStyle(ChatFormatting.GRAY);
        if (at < input.length()) {
            line.append(Component.literal(input.substring(at)).withStyle(ChatFormatting.RED));
        }
        return line.append(Component.literal("<--[HERE]").withStyle(ChatFormatting.RED));
    }
}
