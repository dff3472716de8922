// Stand-in for the host (Minecraft 1.21.1): one coordinate, absolute ("12", "12.5") or relative ("~", "~-3").
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public record WorldCoordinate(boolean relative, double value) {
    public static final SimpleCommandExceptionType ERROR_EXPECTED_DOUBLE =
        new SimpleCommandExceptionType(new LiteralMessage("Expected a coordinate"));
    public static final SimpleCommandExceptionType ERROR_EXPECTED_INT =
        new SimpleCommandExceptionType(new LiteralMessage("Expected a block position"));
    /**
     * The game takes '^' local coordinates for a whole position and only refuses mixing them with
     * world ones; here any '^' fails.
     */
    public static final SimpleCommandExceptionType ERROR_LOCAL_NOT_SUPPORTED =
        new SimpleCommandExceptionType(new LiteralMessage("Local coordinates (^) are not supported here, use ~ or numbers"));

    /** The coordinate against the command source's own coordinate on that axis. */
    public double get(double sourceCoordinate) {
        return relative ? value + sourceCoordinate : value;
    }

    private static boolean readTilde(StringReader reader) throws CommandSyntaxException {
        if (reader.canRead() && reader.peek() == '^') {
            throw ERROR_LOCAL_NOT_SUPPORTED.createWithContext(reader);
        }
        if (reader.canRead() && reader.peek() == '~') {
            reader.skip();
            return true;
        }
        return false;
    }

    /** A number or a relative offset; whole absolute x/z may be centred on the block. */
    public static WorldCoordinate parseDouble(StringReader reader, boolean centerCorrect) throws CommandSyntaxException {
        if (!reader.canRead()) {
            throw ERROR_EXPECTED_DOUBLE.createWithContext(reader);
        }
        boolean relative = readTilde(reader);
        int start = reader.getCursor();
        double value = reader.canRead() && reader.peek() != ' ' ? reader.readDouble() : 0.0;
        String text = reader.getString().substring(start, reader.getCursor());
        if (!relative && centerCorrect && !text.contains(".")) {
            value += 0.5;
        }
        return new WorldCoordinate(relative, value);
    }

    public static WorldCoordinate parseInt(StringReader reader) throws CommandSyntaxException {
        if (!reader.canRead()) {
            throw ERROR_EXPECTED_INT.createWithContext(reader);
        }
        if (readTilde(reader)) {
            double offset = reader.canRead() && reader.peek() != ' ' ? reader.readDouble() : 0.0;
            return new WorldCoordinate(true, offset);
        }
        // In the game an absolute coordinate followed straight by a space reads as 0; here readInt
        // throws instead.
        return new WorldCoordinate(false, reader.readInt());
    }
}
