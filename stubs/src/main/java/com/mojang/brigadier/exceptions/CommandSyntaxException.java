// Stand-in for the host (Brigadier): a command line that could not be parsed or run.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;
import net.minecraft.commands.Commands;

public class CommandSyntaxException extends Exception {
    private final transient Message message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(CommandExceptionType type, Message message) {
        this(type, message, null, -1);
    }

    public CommandSyntaxException(CommandExceptionType type, Message message, String input, int cursor) {
        // No stack trace: these are user errors, reported as text.
        super(message.getString(), null, false, false);
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    @Override
    public String getMessage() {
        String context = getContext();
        return context == null ? message.getString() : message.getString() + " at position " + cursor + ": " + context;
    }

    public Message getRawMessage() {
        return message;
    }

    /** The line around the cursor with the marker, as the server shows it (Commands.errorContext). */
    public String getContext() {
        return input == null || cursor < 0 ? null : Commands.errorContext(input, cursor).getString();
    }

    public String getInput() {
        return input;
    }

    public int getCursor() {
        return cursor;
    }
}
