// Stand-in for the host (Minecraft 1.21.1): who runs a command, where, with which permission level.
package net.minecraft.commands;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    public static final SimpleCommandExceptionType ERROR_NOT_PLAYER =
        new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here"));
    public static final SimpleCommandExceptionType ERROR_NOT_ENTITY =
        new SimpleCommandExceptionType(new LiteralMessage("An entity is required to run this command here"));

    private final CommandSource source;
    private final Vec3 worldPosition;
    private final ServerLevel level;
    private final int permissionLevel;
    private final Component displayName;
    private final MinecraftServer server;
    private final Entity entity;

    public CommandSourceStack(CommandSource source, Vec3 worldPosition, ServerLevel level, int permissionLevel,
                              Component displayName, MinecraftServer server, Entity entity) {
        this.source = source;
        this.worldPosition = worldPosition;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.displayName = displayName;
        this.server = server;
        this.entity = entity;
    }

    /** Host-side: a player's commands; feedback goes to the player's chat. */
    public static CommandSourceStack forPlayer(ServerPlayer player, int permissionLevel) {
        return new CommandSourceStack(player::sendSystemMessage, player.position(), (ServerLevel) player.level(),
            permissionLevel, player.getDisplayName(), player.server, player);
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public Vec3 getPosition() {
        return worldPosition;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public Entity getEntity() {
        return entity;
    }

    public Entity getEntityOrException() throws CommandSyntaxException {
        if (entity == null) {
            throw ERROR_NOT_ENTITY.create();
        }
        return entity;
    }

    public ServerPlayer getPlayer() {
        return entity instanceof ServerPlayer player ? player : null;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) {
            return player;
        }
        throw ERROR_NOT_PLAYER.create();
    }

    /** Feedback to the source; with allowLogging other players get it as "[Name: message]". */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        // This stub has no silent mode; Minecraft also holds back this feedback, and failures, for
        // a source whose output is suppressed.
        boolean toSource = source.acceptsSuccess();
        boolean toOthers = allowLogging && source.shouldInformAdmins();
        if (!toSource && !toOthers) {
            return;
        }
        Component text = message.get();
        if (toSource) {
            source.sendSystemMessage(text);
        }
        if (toOthers) {
            Component line = Component.literal("[").append(displayName).append(": ").append(text).append("]")
                .withStyle(ChatFormatting.GRAY);
            // Every player except the one who ran the command gets the line here; Minecraft sends
            // it only to operators, under the sendCommandFeedback game rule, and also logs it to
            // the console under logAdminCommands.
            for (ServerPlayer other : server.getPlayerList().getPlayers()) {
                if (other != entity) {
                    other.sendSystemMessage(line);
                }
            }
        }
    }

    /** An error, shown in red to whoever ran the command. */
    public void sendFailure(Component message) {
        if (source.acceptsFailure()) {
            source.sendSystemMessage(Component.empty().append(message).withStyle(ChatFormatting.RED));
        }
    }
}
