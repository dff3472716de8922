// Stand-in for the host (Minecraft 1.21.1): an id such as "minecraft:sheep" or "sheep".
package net.minecraft.commands.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.function.Function;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public class ResourceLocationArgument {
    public static final SimpleCommandExceptionType ERROR_INVALID =
        new SimpleCommandExceptionType(new LiteralMessage("Invalid ID"));

    private static boolean isAllowed(char c) {
        return c >= '0' && c <= '9' || c >= 'a' && c <= 'z' || c == '_' || c == ':' || c == '/' || c == '.' || c == '-';
    }

    /** Reads "namespace:path" (namespace "minecraft" when left out); the cursor stays put on a bad id. */
    public static ResourceLocation read(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && isAllowed(reader.peek())) {
            reader.skip();
        }
        String text = reader.getString().substring(start, reader.getCursor());
        int colon = text.indexOf(':');
        String namespace = colon < 0 ? "minecraft" : text.substring(0, colon);
        String path = colon < 0 ? text : text.substring(colon + 1);
        if (namespace.isEmpty() || path.isEmpty() || namespace.contains("/") || path.contains(":")) {
            reader.setCursor(start);
            throw ERROR_INVALID.createWithContext(reader);
        }
        return ResourceLocation.fromNamespaceAndPath(namespace, path);
    }

    /** Reads an id that must name an entry of the registry; on an unknown id the cursor goes back to its start. */
    public static <T> T readEntry(StringReader reader, Registry<T> registry,
                                  Function<ResourceLocation, CommandSyntaxException> unknown) throws CommandSyntaxException {
        int start = reader.getCursor();
        ResourceLocation id = read(reader);
        var value = registry.getOptional(id);
        if (value.isEmpty()) {
            reader.setCursor(start);
            throw unknown.apply(id);
        }
        return value.get();
    }
}
