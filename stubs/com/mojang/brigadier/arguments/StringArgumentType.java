// Stand-in for brigadier's StringArgumentType (the greedy kind).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public final class StringArgumentType {
    public static ArgumentType<String> greedyString() {
        return reader -> {
            final String text = reader.getRemaining();
            reader.setCursor(reader.getString().length());
            return text;
        };
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }
}
