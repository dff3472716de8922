// Stand-in for the host (Minecraft 1.21.1): /kill [targets].
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import java.util.Collection;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

public class KillCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("kill")
            .requires(s -> s.hasPermission(2))
            .executes(ctx -> kill(ctx.getSource(), List.of(ctx.getSource().getEntityOrException())))
            .then(Commands.argument("targets", EntityArgument.entities())
                .executes(ctx -> kill(ctx.getSource(), EntityArgument.getEntities(ctx, "targets")))));
    }

    private static int kill(CommandSourceStack source, Collection<? extends Entity> targets) {
        for (Entity entity : targets) {
            entity.kill();
        }
        // The game sends the translatable keys commands.kill.success.single and
        // commands.kill.success.multiple; this stub sends fixed English text instead.
        if (targets.size() == 1) {
            Component name = targets.iterator().next().getDisplayName();
            source.sendSuccess(() -> Component.literal("Killed ").append(name), true);
        } else {
            source.sendSuccess(() -> Component.literal("Killed " + targets.size() + " entities"), true);
        }
        return targets.size();
    }
}
