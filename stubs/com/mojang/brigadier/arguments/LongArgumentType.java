// Stand-in for brigadier's LongArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;

public final class LongArgumentType {
    public static ArgumentType<Long> longArg() {
        return StringReader::readLong;
    }

    public static long getLong(CommandContext<?> context, String name) {
        return context.getArgument(name, Long.class);
    }
}
