// Stand-in for the host (Brigadier): the command tree, and parsing/running a line against it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.BuiltInExceptions;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    public static final char ARGUMENT_SEPARATOR_CHAR = ' ';

    private final RootCommandNode<S> root;

    public CommandDispatcher() {
        this(new RootCommandNode<>());
    }

    public CommandDispatcher(RootCommandNode<S> root) {
        this.root = root;
    }

    /** Adds the command's tree under the root (merged with an existing command of the same name). */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> built = command.build();
        root.addChild(built);
        // Unlike Brigadier, which returns the node it has just built, this stub looks the name up
        // again and returns whichever node the root holds under it after adding.
        return (LiteralCommandNode<S>) root.getChild(built.getName());
    }

    /** Host-side: parses and runs one command line (without the leading '/'), returning the command's result. */
    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        StringReader reader = parse.getReader();
        if (reader.canRead()) {
            if (parse.getExceptions().size() == 1) {
                throw parse.getExceptions().values().iterator().next();
            }
            if (parse.getContext().getNodes().isEmpty()) {
                throw BuiltInExceptions.DISPATCHER_UNKNOWN_COMMAND.createWithContext(reader);
            }
            throw BuiltInExceptions.DISPATCHER_UNKNOWN_ARGUMENT.createWithContext(reader);
        }
        // Unlike Brigadier, this stub follows no redirects or forks and reports to no result
        // consumer. It runs the command of the last matched node once and returns that value.
        CommandContext<S> context = parse.getContext().build(reader.getString());
        if (context.getCommand() == null) {
            throw BuiltInExceptions.DISPATCHER_UNKNOWN_COMMAND.createWithContext(reader);
        }
        return context.getCommand().run(context);
    }

    public ParseResults<S> parse(String command, S source) {
        return parseNodes(root, new StringReader(command), new CommandContextBuilder<>(source));
    }

    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader reader, CommandContextBuilder<S> soFar) {
        S source = soFar.getSource();
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        List<ParseResults<S>> potentials = new ArrayList<>();
        int cursor = reader.getCursor();
        for (CommandNode<S> child : node.getRelevantNodes(reader)) {
            if (!child.canUse(source)) {
                continue;
            }
            CommandContextBuilder<S> context = soFar.copy();
            StringReader childReader = new StringReader(reader);
            try {
                // A RuntimeException thrown while a child parses escapes from here. Brigadier
                // instead turns it into a dispatcher parse error and goes on to the next child.
                child.parse(childReader, context);
                if (childReader.canRead() && childReader.peek() != ARGUMENT_SEPARATOR_CHAR) {
                    throw BuiltInExceptions.DISPATCHER_EXPECTED_ARGUMENT_SEPARATOR.createWithContext(childReader);
                }
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            context.withCommand(child.getCommand());
            if (childReader.canRead(2)) {
                childReader.skip();
                potentials.add(parseNodes(child, childReader, context));
            } else {
                potentials.add(new ParseResults<>(context, childReader, Map.of()));
            }
        }
        // The third key, most characters read, exists only in this stub. Brigadier sorts on the
        // first two keys alone, so tied results keep their original order.
        if (!potentials.isEmpty()) {
            // Best first: the whole line read, then no errors, then the most read.
            potentials.sort(Comparator
                .comparing((ParseResults<S> p) -> p.getReader().canRead())
                .thenComparing(p -> !p.getExceptions().isEmpty())
                .thenComparing(p -> -p.getReader().getCursor()));
            return potentials.getFirst();
        }
        StringReader stopped = new StringReader(reader);
        stopped.setCursor(cursor);
        return new ParseResults<>(soFar, stopped, errors);
    }
}
