// Stand-in for brigadier's ArgumentBuilder. The builders serve as the command tree's nodes; a child
// named like an existing one is merged into it, as brigadier merges nodes.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> arguments = new ArrayList<>();
    private Command<S> command;
    private Predicate<S> requirement = source -> true;

    protected abstract T getThis();

    public abstract String getName();

    /** Consumes this node's text from the reader, recording what it parsed, or throws. */
    public abstract void parse(StringReader reader, CommandContext<S> context) throws CommandSyntaxException;

    public T then(ArgumentBuilder<S, ?> argument) {
        for (ArgumentBuilder<S, ?> existing : arguments) {
            if (existing.getName().equals(argument.getName())) {
                argument.arguments.forEach(existing::then);
                if (argument.command != null)
                    existing.command = argument.command;
                return getThis();
            }
        }
        arguments.add(argument);
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    public List<ArgumentBuilder<S, ?>> getArguments() { return arguments; }
    public Command<S> getCommand() { return command; }
    public Predicate<S> getRequirement() { return requirement; }
}
