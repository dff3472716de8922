// Stand-in for the host (Minecraft 1.21.1): reads a target: @s @p @a @r @e @n [type=, name=, sort=, limit=, distance=], a player name or a UUID.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Predicate;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

public class EntitySelectorParser {
    public static final SimpleCommandExceptionType ERROR_INVALID_NAME_OR_UUID =
        new SimpleCommandExceptionType(new LiteralMessage("Invalid name or UUID"));
    public static final DynamicCommandExceptionType ERROR_UNKNOWN_SELECTOR_TYPE = new DynamicCommandExceptionType(
        type -> new LiteralMessage("Unknown selector type '" + type + "'"));
    public static final SimpleCommandExceptionType ERROR_MISSING_SELECTOR_TYPE =
        new SimpleCommandExceptionType(new LiteralMessage("Missing selector type"));
    public static final SimpleCommandExceptionType ERROR_EXPECTED_END_OF_OPTIONS =
        new SimpleCommandExceptionType(new LiteralMessage("Expected end of options"));
    public static final DynamicCommandExceptionType ERROR_UNKNOWN_OPTION = new DynamicCommandExceptionType(
        option -> new LiteralMessage("Unknown option '" + option + "'"));
    public static final DynamicCommandExceptionType ERROR_INAPPLICABLE_OPTION = new DynamicCommandExceptionType(
        option -> new LiteralMessage("Option '" + option + "' isn't applicable here"));
    public static final DynamicCommandExceptionType ERROR_EXPECTED_OPTION_VALUE = new DynamicCommandExceptionType(
        option -> new LiteralMessage("Expected value for option '" + option + "'"));
    public static final DynamicCommandExceptionType ERROR_ENTITY_TYPE_INVALID = new DynamicCommandExceptionType(
        type -> new LiteralMessage("Invalid or unknown entity type '" + type + "'"));
    public static final DynamicCommandExceptionType ERROR_SORT_UNKNOWN = new DynamicCommandExceptionType(
        sort -> new LiteralMessage("Invalid or unknown sort type '" + sort + "'"));
    public static final SimpleCommandExceptionType ERROR_LIMIT_TOO_SMALL =
        new SimpleCommandExceptionType(new LiteralMessage("Limit must be at least 1"));
    public static final SimpleCommandExceptionType ERROR_RANGE_EMPTY =
        new SimpleCommandExceptionType(new LiteralMessage("Expected value or range of values"));
    public static final SimpleCommandExceptionType ERROR_RANGE_SWAPPED =
        new SimpleCommandExceptionType(new LiteralMessage("Min cannot be bigger than max"));
    public static final SimpleCommandExceptionType ERROR_DISTANCE_NEGATIVE =
        new SimpleCommandExceptionType(new LiteralMessage("Distance cannot be negative"));

    private final StringReader reader;
    private final boolean allowSelectors;
    private int maxResults;
    private boolean includesEntities;
    private Predicate<Entity> predicate = e -> true;
    private Double minDistance;
    private Double maxDistance;
    private BiConsumer<Vec3, List<? extends Entity>> order = EntitySelector.ORDER_ARBITRARY;
    private boolean currentEntity;
    private String playerName;
    private UUID entityUUID;
    private boolean usesSelectors;
    private boolean typeSet;
    private boolean sortSet;
    private boolean limitSet;

    public EntitySelectorParser(StringReader reader, boolean allowSelectors) {
        this.reader = reader;
        this.allowSelectors = allowSelectors;
    }

    public EntitySelector parse() throws CommandSyntaxException {
        if (reader.canRead() && reader.peek() == '@') {
            if (!allowSelectors) {
                throw EntityArgument.ERROR_SELECTORS_NOT_ALLOWED.createWithContext(reader);
            }
            reader.skip();
            parseSelector();
        } else {
            parseNameOrUUID();
        }
        return new EntitySelector(maxResults, includesEntities, predicate, minDistance, maxDistance, order,
            currentEntity, playerName, entityUUID, usesSelectors);
    }

    private void parseNameOrUUID() throws CommandSyntaxException {
        int start = reader.getCursor();
        String text = reader.readString();
        maxResults = 1;
        try {
            entityUUID = UUID.fromString(text);
            includesEntities = true;
        } catch (IllegalArgumentException e) {
            if (text.isEmpty() || text.length() > 16) {
                reader.setCursor(start);
                throw ERROR_INVALID_NAME_OR_UUID.createWithContext(reader);
            }
            includesEntities = false;
            playerName = text;
        }
    }

    private void parseSelector() throws CommandSyntaxException {
        usesSelectors = true;
        if (!reader.canRead()) {
            throw ERROR_MISSING_SELECTOR_TYPE.createWithContext(reader);
        }
        int start = reader.getCursor();
        char type = reader.read();
        switch (type) {
            // @p and @r here don't require the player to be alive, whereas Minecraft's @p and @r
            // skip dead players.
            case 'p' -> { maxResults = 1; includesEntities = false; order = EntitySelector.ORDER_NEAREST; }
            case 'a' -> { maxResults = EntitySelector.INFINITE; includesEntities = false; }
            case 'r' -> { maxResults = 1; includesEntities = false; order = EntitySelector.ORDER_RANDOM; }
            case 's' -> { maxResults = 1; includesEntities = true; currentEntity = true; }
            case 'e' -> { maxResults = EntitySelector.INFINITE; includesEntities = true; predicate = Entity::isAlive; }
            case 'n' -> {
                maxResults = 1; includesEntities = true; predicate = Entity::isAlive; order = EntitySelector.ORDER_NEAREST;
            }
            default -> {
                reader.setCursor(start);
                throw ERROR_UNKNOWN_SELECTOR_TYPE.createWithContext(reader, "@" + type);
            }
        }
        if (reader.canRead() && reader.peek() == '[') {
            reader.skip();
            parseOptions();
        }
    }

    private void parseOptions() throws CommandSyntaxException {
        reader.skipWhitespace();
        while (reader.canRead() && reader.peek() != ']') {
            reader.skipWhitespace();
            int start = reader.getCursor();
            String option = reader.readString();
            reader.skipWhitespace();
            if (!reader.canRead() || reader.peek() != '=') {
                reader.setCursor(start);
                throw ERROR_EXPECTED_OPTION_VALUE.createWithContext(reader, option);
            }
            reader.skip();
            reader.skipWhitespace();
            switch (option) {
                case "type" -> parseType(start);
                case "name" -> parseName();
                case "sort" -> parseSort(start);
                case "limit" -> parseLimit(start);
                case "distance" -> parseDistance();
                // Only type, name, sort, limit and distance are read here, so Minecraft options
                // such as tag=, team=, gamemode= or x= fail as unknown in this stub.
                default -> {
                    reader.setCursor(start);
                    throw ERROR_UNKNOWN_OPTION.createWithContext(reader, option);
                }
            }
            reader.skipWhitespace();
            if (reader.canRead()) {
                if (reader.peek() == ',') {
                    reader.skip();
                    continue;
                }
                if (reader.peek() != ']') {
                    throw ERROR_EXPECTED_END_OF_OPTIONS.createWithContext(reader);
                }
            }
        }
        if (!reader.canRead()) {
            throw ERROR_EXPECTED_END_OF_OPTIONS.createWithContext(reader);
        }
        reader.skip();
    }

    private boolean readNegation() {
        reader.skipWhitespace();
        if (reader.canRead() && reader.peek() == '!') {
            reader.skip();
            reader.skipWhitespace();
            return true;
        }
        return false;
    }

    private void parseType(int optionStart) throws CommandSyntaxException {
        boolean negated = readNegation();
        // Minecraft also refuses a non-negated type= after @p, @a or @r, which are already limited
        // to players, but this stub accepts it.
        if (typeSet && !negated) {
            reader.setCursor(optionStart);
            throw ERROR_INAPPLICABLE_OPTION.createWithContext(reader, "type");
        }
        int start = reader.getCursor();
        ResourceLocation id;
        Optional<EntityType<?>> type;
        try {
            // Entity type tags such as '#minecraft:skeletons', which Minecraft accepts, fail here
            // as invalid types.
            id = ResourceLocationArgument.read(reader);
            type = BuiltInRegistries.ENTITY_TYPE.getOptional(id);
        } catch (CommandSyntaxException e) {
            reader.setCursor(start);
            throw ERROR_ENTITY_TYPE_INVALID.createWithContext(reader, reader.getRemaining().split("[,\\] ]", 2)[0]);
        }
        if (type.isEmpty()) {
            reader.setCursor(start);
            throw ERROR_ENTITY_TYPE_INVALID.createWithContext(reader, id);
        }
        EntityType<?> wanted = type.get();
        if (negated) {
            predicate = predicate.and(e -> e.getType() != wanted);
        } else {
            typeSet = true;
            predicate = predicate.and(e -> e.getType() == wanted);
        }
    }

    private void parseName() throws CommandSyntaxException {
        boolean negated = readNegation();
        // A second non-negated name= is accepted here and both tests must pass, whereas Minecraft
        // rejects it as not applicable.
        String name = reader.readString();
        predicate = predicate.and(e -> e.getName().getString().equals(name) != negated);
    }

    private void parseSort(int optionStart) throws CommandSyntaxException {
        if (currentEntity || sortSet) {
            reader.setCursor(optionStart);
            throw ERROR_INAPPLICABLE_OPTION.createWithContext(reader, "sort");
        }
        int start = reader.getCursor();
        String sort = reader.readUnquotedString();
        order = switch (sort) {
            case "nearest" -> EntitySelector.ORDER_NEAREST;
            case "furthest" -> EntitySelector.ORDER_FURTHEST;
            case "random" -> EntitySelector.ORDER_RANDOM;
            case "arbitrary" -> EntitySelector.ORDER_ARBITRARY;
            default -> {
                reader.setCursor(start);
                throw ERROR_SORT_UNKNOWN.createWithContext(reader, sort);
            }
        };
        sortSet = true;
    }

    private void parseLimit(int optionStart) throws CommandSyntaxException {
        if (currentEntity || limitSet) {
            reader.setCursor(optionStart);
            throw ERROR_INAPPLICABLE_OPTION.createWithContext(reader, "limit");
        }
        int start = reader.getCursor();
        int limit = reader.readInt();
        if (limit < 1) {
            reader.setCursor(start);
            throw ERROR_LIMIT_TOO_SMALL.createWithContext(reader);
        }
        maxResults = limit;
        limitSet = true;
    }

    /** "5", "..5", "2..", "2..5" (blocks). */
    private void parseDistance() throws CommandSyntaxException {
        int start = reader.getCursor();
        Double min = readRangeNumber();
        Double max = min;
        if (reader.canRead(2) && reader.peek() == '.' && reader.peek(1) == '.') {
            reader.skip();
            reader.skip();
            max = readRangeNumber();
        }
        if (min == null && max == null) {
            reader.setCursor(start);
            throw ERROR_RANGE_EMPTY.createWithContext(reader);
        }
        if (min != null && max != null && min > max) {
            reader.setCursor(start);
            throw ERROR_RANGE_SWAPPED.createWithContext(reader);
        }
        if (min != null && min < 0 || max != null && max < 0) {
            reader.setCursor(start);
            throw ERROR_DISTANCE_NEGATIVE.createWithContext(reader);
        }
        // A second distance= silently replaces the first here, whereas Minecraft rejects it as not
        // applicable; unlike Minecraft, the range also doesn't confine the search to the source's
        // level.
        minDistance = min;
        maxDistance = max;
    }

    private Double readRangeNumber() throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && (Character.isDigit(reader.peek()) || reader.peek() == '-'
            || reader.peek() == '.' && !(reader.canRead(2) && reader.peek(1) == '.'))) {
            reader.skip();
        }
        String number = reader.getString().substring(start, reader.getCursor());
        if (number.isEmpty()) {
            return null;
        }
        try {
            return Double.parseDouble(number);
        } catch (NumberFormatException e) {
            reader.setCursor(start);
            throw com.mojang.brigadier.exceptions.BuiltInExceptions.READER_INVALID_DOUBLE.createWithContext(reader, number);
        }
    }
}
