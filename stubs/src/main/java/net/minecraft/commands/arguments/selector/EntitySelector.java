// Stand-in for the host (Minecraft 1.21.1): a parsed target (@s, @p, @a, @r, @e, @n with options, a name or a UUID).
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Predicate;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class EntitySelector {
    public static final int INFINITE = Integer.MAX_VALUE;
    public static final BiConsumer<Vec3, List<? extends Entity>> ORDER_ARBITRARY = (pos, list) -> { };
    public static final BiConsumer<Vec3, List<? extends Entity>> ORDER_NEAREST =
        (pos, list) -> list.sort(Comparator.comparingDouble(e -> e.distanceToSqr(pos)));
    public static final BiConsumer<Vec3, List<? extends Entity>> ORDER_FURTHEST =
        (pos, list) -> list.sort(Comparator.comparingDouble((Entity e) -> e.distanceToSqr(pos)).reversed());
    public static final BiConsumer<Vec3, List<? extends Entity>> ORDER_RANDOM = (pos, list) -> Collections.shuffle(list);

    private static final AABB WHOLE_WORLD = new AABB(-3.0E7, -2.0E7, -3.0E7, 3.0E7, 2.0E7, 3.0E7);

    private final int maxResults;
    private final boolean includesEntities;
    private final Predicate<Entity> predicate;
    private final Double minDistance;
    private final Double maxDistance;
    private final BiConsumer<Vec3, List<? extends Entity>> order;
    private final boolean currentEntity;
    private final String playerName;
    private final UUID entityUUID;
    private final boolean usesSelector;

    public EntitySelector(int maxResults, boolean includesEntities, Predicate<Entity> predicate,
                          Double minDistance, Double maxDistance, BiConsumer<Vec3, List<? extends Entity>> order, boolean currentEntity,
                          String playerName, UUID entityUUID, boolean usesSelector) {
        this.maxResults = maxResults;
        this.includesEntities = includesEntities;
        this.predicate = predicate;
        this.minDistance = minDistance;
        this.maxDistance = maxDistance;
        this.order = order;
        this.currentEntity = currentEntity;
        this.playerName = playerName;
        this.entityUUID = entityUUID;
        this.usesSelector = usesSelector;
    }

    public int getMaxResults() {
        return maxResults;
    }

    /** The options' tests, plus distance=… measured from where the command runs. */
    private Predicate<Entity> predicateAt(Vec3 origin) {
        Predicate<Entity> test = predicate;
        if (minDistance != null) {
            double min = minDistance * minDistance;
            test = test.and(e -> e.distanceToSqr(origin) >= min);
        }
        if (maxDistance != null) {
            double max = maxDistance * maxDistance;
            test = test.and(e -> e.distanceToSqr(origin) <= max);
        }
        return test;
    }

    private void checkPermissions(CommandSourceStack source) throws CommandSyntaxException {
        if (usesSelector && !source.hasPermission(2)) {
            throw EntityArgument.ERROR_SELECTORS_NOT_ALLOWED.create();
        }
    }

    public Entity findSingleEntity(CommandSourceStack source) throws CommandSyntaxException {
        List<? extends Entity> found = findEntities(source);
        if (found.isEmpty()) {
            throw EntityArgument.NO_ENTITIES_FOUND.create();
        }
        if (found.size() > 1) {
            throw EntityArgument.ERROR_NOT_SINGLE_ENTITY.create();
        }
        return found.getFirst();
    }

    public List<? extends Entity> findEntities(CommandSourceStack source) throws CommandSyntaxException {
        checkPermissions(source);
        if (!includesEntities) {
            return findPlayers(source);
        }
        if (entityUUID != null) {
            // The UUID is looked up only in the source's level, whereas Minecraft checks every
            // level of the server.
            Entity entity = source.getLevel().getEntity(entityUUID);
            return entity == null ? List.of() : List.of(entity);
        }
        Vec3 origin = source.getPosition();
        Predicate<Entity> test = predicateAt(origin);
        if (currentEntity) {
            Entity self = source.getEntity();
            return self != null && test.test(self) ? List.of(self) : List.of();
        }
        // Only the source's level is searched, whereas Minecraft's @e searches every level unless
        // a distance or volume option confines it to the source's level.
        List<Entity> found = new ArrayList<>(source.getLevel().getEntitiesOfClass(Entity.class, WHOLE_WORLD, test));
        return sortAndLimit(origin, found);
    }

    private List<ServerPlayer> findPlayers(CommandSourceStack source) {
        List<ServerPlayer> all = source.getServer().getPlayerList().getPlayers();
        if (playerName != null) {
            for (ServerPlayer player : all) {
                if (player.getName().getString().equalsIgnoreCase(playerName)) {
                    return List.of(player);
                }
            }
            return List.of();
        }
        if (entityUUID != null) {
            ServerPlayer player = source.getServer().getPlayerList().getPlayer(entityUUID);
            return player == null ? List.of() : List.of(player);
        }
        // Players in any level are tested here even when distance= is set, so one in another
        // dimension at nearby coordinates can match; Minecraft then keeps only the source level's
        // players.
        Predicate<Entity> test = predicateAt(source.getPosition());
        if (currentEntity) {
            return source.getEntity() instanceof ServerPlayer self && test.test(self) ? List.of(self) : List.of();
        }
        List<ServerPlayer> found = new ArrayList<>();
        for (ServerPlayer player : all) {
            if (test.test(player)) {
                found.add(player);
            }
        }
        return sortAndLimit(source.getPosition(), found);
    }

    private <T extends Entity> List<T> sortAndLimit(Vec3 origin, List<T> found) {
        if (found.size() > 1) {
            order.accept(origin, found);
        }
        return found.size() > maxResults ? new ArrayList<>(found.subList(0, maxResults)) : found;
    }
}
