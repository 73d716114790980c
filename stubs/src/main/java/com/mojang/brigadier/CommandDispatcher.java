// Stand-in for Brigadier (command parsing and dispatch), only the members the mod calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Holds the command tree; parses a whole line against it and runs the matched command. */
public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    /** Adds a top-level literal. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Parses the whole input (no leading slash) and runs the command of the last node. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Failure failure = new Failure();
        Match<S> match = walk(root, new StringReader(input), new LinkedHashMap<>(), source, failure);
        if (match == null) {
            throw failure.error;
        }
        // Runs only the matched node's command. Brigadier's own execute also follows redirects and
        // forks, which this stub does not.
        return match.node().getCommand().run(new CommandContext<>(source, match.arguments()));
    }

    private record Match<S>(CommandNode<S> node, Map<String, Object> arguments) {
    }

    /** Keeps the error found furthest into the input (the first one on a tie). */
    private static final class Failure {
        int position = -1;
        CommandSyntaxException error;

        void offer(int at, CommandSyntaxException e) {
            if (at > position) {
                position = at;
                error = e;
            }
        }
    }

    /** Depth-first: after node has been read, reads the rest through its usable children. */
    private Match<S> walk(CommandNode<S> node, StringReader reader, Map<String, Object> arguments,
                          S source, Failure failure) {
        if (!reader.canRead()) {
            if (node.getCommand() != null) {
                return new Match<>(node, arguments);
            }
            failure.offer(reader.getCursor(), new CommandSyntaxException("Unknown or incomplete command"));
            return null;
        }
        if (node != root) {
            if (reader.peek() != ' ') {
                failure.offer(reader.getCursor(), new CommandSyntaxException(
                        "Expected whitespace to end one argument, but found trailing data"));
                return null;
            }
            reader.skip();
        }
        int start = reader.getCursor();
        boolean anyRead = false;
        for (CommandNode<S> child : literalsFirst(node)) {
            if (!child.canUse(source)) {
                continue;
            }
            reader.setCursor(start);
            Map<String, Object> childArguments = new LinkedHashMap<>(arguments);
            try {
                child.parse(reader, childArguments);
            } catch (CommandSyntaxException e) {
                if (!(child instanceof LiteralCommandNode)) {
                    failure.offer(start, e);
                }
                continue;
            }
            if (reader.getCursor() == start) {
                continue;
            }
            anyRead = true;
            // If this child's path fails, the loop goes on to later children, including arguments
            // after a literal matched. Brigadier tries only the matching literal when one matches
            // the next word.
            Match<S> match = walk(child, reader, childArguments, source, failure);
            if (match != null) {
                return match;
            }
        }
        if (!anyRead) {
            failure.offer(start, new CommandSyntaxException(node == root
                    ? "Unknown or incomplete command" : "Incorrect argument for command"));
        }
        return null;
    }

    private static <S> List<CommandNode<S>> literalsFirst(CommandNode<S> node) {
        List<CommandNode<S>> ordered = new ArrayList<>(node.getChildren());
        ordered.sort(Comparator.comparing(child -> !(child instanceof LiteralCommandNode)));
        return ordered;
    }
}
