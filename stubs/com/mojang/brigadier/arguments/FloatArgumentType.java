// Stand-in for brigadier's FloatArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;

public final class FloatArgumentType {
    public static ArgumentType<Float> floatArg() {
        return StringReader::readFloat;
    }

    public static float getFloat(CommandContext<?> context, String name) {
        return context.getArgument(name, Float.class);
    }
}
