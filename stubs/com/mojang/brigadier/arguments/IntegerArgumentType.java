// Stand-in for brigadier's IntegerArgumentType, bounds included.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class IntegerArgumentType {
    public static ArgumentType<Integer> integer() {
        return integer(Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    public static ArgumentType<Integer> integer(int min, int max) {
        return reader -> {
            final int value = reader.readInt();
            // An out-of-range value leaves the cursor after the number, while brigadier moves it
            // back to the number's start.
            if (value < min)
                throw new CommandSyntaxException("Integer must not be less than " + min + ", found " + value);
            if (value > max)
                throw new CommandSyntaxException("Integer must not be more than " + max + ", found " + value);
            return value;
        };
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }
}
