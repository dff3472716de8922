// Stand-in for the host (Minecraft 1.21.1): /summon <entity> [x y z].
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ResourceArgument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.phys.Vec3;

public class SummonCommand {
    private static final SimpleCommandExceptionType ERROR_FAILED =
        new SimpleCommandExceptionType(new LiteralMessage("Unable to summon entity"));
    private static final SimpleCommandExceptionType ERROR_DUPLICATE_UUID =
        new SimpleCommandExceptionType(new LiteralMessage("Unable to summon entity due to duplicate UUIDs"));
    private static final SimpleCommandExceptionType INVALID_POSITION =
        new SimpleCommandExceptionType(new LiteralMessage("Invalid position for summon"));

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The real /summon also takes an optional NBT argument after the position; this stub has
        // none, so a summoned entity always starts from its type's defaults.
        dispatcher.register(Commands.literal("summon")
            .requires(s -> s.hasPermission(2))
            .then(Commands.argument("entity", ResourceArgument.resource(BuiltInRegistries.ENTITY_TYPE, "minecraft:entity_type"))
                .executes(ctx -> spawnEntity(ctx.getSource(), type(ctx), ctx.getSource().getPosition()))
                .then(Commands.argument("pos", Vec3Argument.vec3())
                    .executes(ctx -> spawnEntity(ctx.getSource(), type(ctx), Vec3Argument.getVec3(ctx, "pos"))))));
    }

    private static EntityType<?> type(CommandContext<CommandSourceStack> ctx) {
        return ResourceArgument.getResource(ctx, "entity", EntityType.class);
    }

    /** Creates the entity at the position, lets a mob pick its spawn data, and adds it to the source's level. */
    public static Entity createEntity(CommandSourceStack source, EntityType<?> type, Vec3 pos) throws CommandSyntaxException {
        ServerLevel level = source.getLevel();
        BlockPos blockPos = new BlockPos((int) Math.floor(pos.x), (int) Math.floor(pos.y), (int) Math.floor(pos.z));
        if (blockPos.getY() < level.getMinBuildHeight() || blockPos.getY() >= level.getMaxBuildHeight()
            || Math.abs(blockPos.getX()) >= 30_000_000 || Math.abs(blockPos.getZ()) >= 30_000_000) {
            throw INVALID_POSITION.create();
        }
        Entity entity = type.create(level);
        if (entity == null) {
            throw ERROR_FAILED.create();
        }
        entity.moveTo(pos.x, pos.y, pos.z);
        if (entity instanceof Mob mob) {
            // The real command calls finalizeSpawn only when no NBT was given; here no NBT can be
            // given, so every summoned mob is finalized.
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(entity.blockPosition()), MobSpawnType.COMMAND, null);
        }
        if (!level.addFreshEntity(entity)) {
            throw ERROR_DUPLICATE_UUID.create();
        }
        return entity;
    }

    private static int spawnEntity(CommandSourceStack source, EntityType<?> type, Vec3 pos) throws CommandSyntaxException {
        Entity entity = createEntity(source, type, pos);
        source.sendSuccess(() -> Component.literal("Summoned new ").append(entity.getDisplayName()), true);
        return 1;
    }
}
