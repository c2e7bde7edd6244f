// Stand-in for brigadier's CommandDispatcher: parses a line word by word down the tree, literals
// before arguments, runs the command it ends on, and lists completions for a partial line.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        root.then(command);
        return command;
    }

    /**
     * Runs only the command of the node the walk ends on; brigadier also follows redirects and
     * forks, which this stub does not.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        final StringReader reader = new StringReader(input);
        final CommandContext<S> context = new CommandContext<>(source);
        final ArgumentBuilder<S, ?> node = walk(reader, context, input.length());
        if (node.getCommand() == null)
            throw new CommandSyntaxException("Unknown or incomplete command");
        return node.getCommand().run(context);
    }

    /** Completions for the last word of a partial line; none where the words before it don't parse. */
    @SuppressWarnings("unchecked")
    public List<String> getCompletionSuggestions(String input, S source) {
        // Takes the raw line and returns a plain list at once, whereas brigadier takes parse
        // results and returns a future of Suggestions.
        final int start = input.lastIndexOf(' ') + 1;
        final String typed = input.substring(start);
        final CommandContext<S> context = new CommandContext<>(source);
        final List<String> result = new ArrayList<>();
        try {
            final ArgumentBuilder<S, ?> node = walk(new StringReader(input), context, Math.max(start - 1, 0));
            for (ArgumentBuilder<S, ?> child : node.getArguments()) {
                if (!child.getRequirement().test(source))
                    continue;
                if (child instanceof RequiredArgumentBuilder<?, ?> argument && argument.getSuggestionsProvider() != null)
                    result.addAll(((SuggestionProvider<S>) argument.getSuggestionsProvider()).getSuggestions(context, new SuggestionsBuilder()).join().getList());
                else if (child instanceof LiteralArgumentBuilder && child.getName().startsWith(typed))
                    result.add(child.getName());
            }
        } catch (CommandSyntaxException e) {
            return List.of();
        }
        return result;
    }

    private ArgumentBuilder<S, ?> walk(StringReader reader, CommandContext<S> context, int end) throws CommandSyntaxException {
        ArgumentBuilder<S, ?> node = root;
        while (reader.getCursor() < end) {
            if (node != root)
                reader.expect(' ');
            node = next(node, reader, context);
        }
        return node;
    }

    private ArgumentBuilder<S, ?> next(ArgumentBuilder<S, ?> node, StringReader reader, CommandContext<S> context) throws CommandSyntaxException {
        final int start = reader.getCursor();
        CommandSyntaxException error = new CommandSyntaxException("Unknown or incomplete command");
        final List<ArgumentBuilder<S, ?>> children = new ArrayList<>(node.getArguments());
        children.sort(Comparator.comparing(child -> child instanceof RequiredArgumentBuilder));
        for (ArgumentBuilder<S, ?> child : children) {
            if (!child.getRequirement().test(context.getSource()))
                continue;
            try {
                child.parse(reader, context);
                if (!reader.canRead() || reader.peek() == ' ')
                    return child;
                error = new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
            } catch (CommandSyntaxException e) {
                if (child instanceof RequiredArgumentBuilder)
                    error = e;
            }
            reader.setCursor(start);
        }
        throw error;
    }
}
