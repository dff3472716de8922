// Stand-in for the host (Minecraft 1.21.1): /tp (/teleport) <x y z> | <destination> | <targets> <x y z>.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class TeleportCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        for (String name : List.of("teleport", "tp")) {
            // The real command also has the targets destination form and optional rotation or
            // facing arguments after a location; this stub registers only the three forms below.
            dispatcher.register(Commands.literal(name)
                .requires(s -> s.hasPermission(2))
                .then(Commands.argument("location", Vec3Argument.vec3())
                    .executes(ctx -> teleportToPos(ctx.getSource(), List.of(ctx.getSource().getEntityOrException()),
                        Vec3Argument.getVec3(ctx, "location"))))
                .then(Commands.argument("destination", EntityArgument.entity())
                    .executes(ctx -> teleportToEntity(ctx.getSource(), List.of(ctx.getSource().getEntityOrException()),
                        EntityArgument.getEntity(ctx, "destination"))))
                .then(Commands.argument("targets", EntityArgument.entities())
                    .then(Commands.argument("location", Vec3Argument.vec3())
                        .executes(ctx -> teleportToPos(ctx.getSource(), EntityArgument.getEntities(ctx, "targets"),
                            Vec3Argument.getVec3(ctx, "location"))))));
        }
    }

    private static String format(double d) {
        return String.format(Locale.ROOT, "%f", d);
    }

    /**
     * The real teleport also zeroes vertical motion and puts the entity on the ground unless it is
     * fall flying; this stub only moves it and stops a mob's navigation.
     */
    private static void teleport(Entity entity, Vec3 to) {
        entity.moveTo(to.x, to.y, to.z);
        if (entity instanceof Mob mob) {
            mob.getNavigation().stop();
        }
    }

    private static int teleportToPos(CommandSourceStack source, Collection<? extends Entity> targets, Vec3 to) {
        for (Entity entity : targets) {
            teleport(entity, to);
        }
        String where = " to " + format(to.x) + ", " + format(to.y) + ", " + format(to.z);
        if (targets.size() == 1) {
            Entity only = targets.iterator().next();
            source.sendSuccess(() -> Component.literal("Teleported ").append(only.getDisplayName()).append(where), true);
        } else {
            source.sendSuccess(() -> Component.literal("Teleported " + targets.size() + " entities" + where), true);
        }
        return targets.size();
    }

    private static int teleportToEntity(CommandSourceStack source, Collection<? extends Entity> targets, Entity destination) {
        for (Entity entity : targets) {
            teleport(entity, destination.position());
        }
        Entity only = targets.iterator().next();
        source.sendSuccess(() -> Component.literal("Teleported ").append(only.getDisplayName()).append(" to ")
            .append(destination.getDisplayName()), true);
        return targets.size();
    }
}
