// Stand-in for the host (Minecraft 1.21.1): an id that must name an entry of a registry (e.g. an entity type).
package net.minecraft.commands.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.Dynamic2CommandExceptionType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Registry;

public class ResourceArgument<T> implements ArgumentType<T> {
    public static final Dynamic2CommandExceptionType ERROR_NOT_FOUND = new Dynamic2CommandExceptionType(
        (id, registry) -> new LiteralMessage("Can't find element '" + id + "' of type '" + registry + "'"));

    private final Registry<T> registry;
    private final String registryName;

    private ResourceArgument(Registry<T> registry, String registryName) {
        this.registry = registry;
        this.registryName = registryName;
    }

    /** Host-side form: the registry itself and its id for messages (e.g. "minecraft:entity_type"). */
    public static <T> ResourceArgument<T> resource(Registry<T> registry, String registryName) {
        return new ResourceArgument<>(registry, registryName);
    }

    /**
     * This returns the entry itself and does no type check; Minecraft's getResource takes a
     * registry key, returns a Holder.Reference and throws when the argument belongs to another
     * registry.
     */
    public static <T> T getResource(CommandContext<CommandSourceStack> context, String name, Class<T> clazz) {
        return context.getArgument(name, clazz);
    }

    @Override
    public T parse(StringReader reader) throws CommandSyntaxException {
        return ResourceLocationArgument.readEntry(reader, registry,
            id -> ERROR_NOT_FOUND.createWithContext(reader, id, registryName));
    }
}
