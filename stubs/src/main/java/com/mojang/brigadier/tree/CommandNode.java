// Stand-in for Brigadier (command parsing and dispatch), only the members the mod calls.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

/** One node of the command tree: a name, a requirement, an optional command and children. */
public abstract class CommandNode<S> {
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private final Predicate<S> requirement;
    private final Command<S> command;

    protected CommandNode(Command<S> command, Predicate<S> requirement) {
        this.command = command;
        this.requirement = requirement == null ? s -> true : requirement;
    }

    public abstract String getName();

    /** Reads this node's part of the input at the reader's cursor, storing any value in arguments. */
    public abstract void parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException;

    public Command<S> getCommand() { return command; }
    public boolean canUse(S source) { return requirement.test(source); }
    public Collection<CommandNode<S>> getChildren() { return Collections.unmodifiableCollection(children.values()); }

    /** Adds a child; one of the same name already there is replaced. */
    public void addChild(CommandNode<S> node) {
        children.put(node.getName(), node);
    }
}
