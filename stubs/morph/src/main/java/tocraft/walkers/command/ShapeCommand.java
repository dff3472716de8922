// Stand-in for the morph mod: /shape <entity id> and /shape none, the way its users change shape.
package tocraft.walkers.command;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ResourceArgument;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import tocraft.walkers.api.PlayerShape;

@EventBusSubscriber(modid = "walkers")
public final class ShapeCommand {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.literal("shape")
            .then(Commands.literal("none").executes(ctx -> change(ctx.getSource(), null)))
            .then(Commands.argument("entity", ResourceArgument.resource(BuiltInRegistries.ENTITY_TYPE, "minecraft:entity_type"))
                .executes(ShapeCommand::changeTo)));
    }

    private static int changeTo(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        EntityType<?> type = ResourceArgument.getResource(ctx, "entity", EntityType.class);
        Entity entity = type.create(ctx.getSource().getLevel());
        if (!(entity instanceof LivingEntity shape)) {
            ctx.getSource().sendFailure(Component.literal("A ").append(type.getDescription()).append(" can't be a shape"));
            return 0;
        }
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        shape.moveTo(player.getX(), player.getY(), player.getZ(), player.getYRot(), 0);
        return change(ctx.getSource(), shape);
    }

    private static int change(CommandSourceStack source, LivingEntity shape) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        if (!PlayerShape.updateShapes(player, shape)) {
            source.sendFailure(Component.literal("The shape change was refused"));
            return 0;
        }
        PlayerShape.sync(player);
        source.sendSuccess(() -> shape == null
            ? Component.literal(player.getScoreboardName() + " is back in human shape")
            : Component.literal(player.getScoreboardName() + " takes the shape of ").append(shape.getType().getDescription()), true);
        return 1;
    }
}
