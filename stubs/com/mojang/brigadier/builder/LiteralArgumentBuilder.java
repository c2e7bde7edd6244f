// Stand-in for brigadier's LiteralArgumentBuilder: a fixed word.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    protected LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    @Override
    protected LiteralArgumentBuilder<S> getThis() { return this; }

    @Override
    public String getName() { return literal; }

    @Override
    public void parse(StringReader reader, CommandContext<S> context) throws CommandSyntaxException {
        final String rest = reader.getRemaining();
        // Unlike brigadier, a mismatch's message carries no cursor position or surrounding input.
        if (!rest.startsWith(literal) || rest.length() > literal.length() && rest.charAt(literal.length()) != ' ')
            throw new CommandSyntaxException("Expected literal " + literal);
        reader.setCursor(reader.getCursor() + literal.length());
    }
}
