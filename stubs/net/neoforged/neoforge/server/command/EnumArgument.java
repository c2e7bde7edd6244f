// Stand-in for NeoForge's EnumArgument: an enum constant by name, in any case.
package net.neoforged.neoforge.server.command;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Arrays;

public class EnumArgument {
    public static <T extends Enum<T>> ArgumentType<T> enumArgument(Class<T> enumClass) {
        return reader -> {
            final String name = reader.readUnquotedString();
            // Names match in any case, where NeoForge's EnumArgument needs the exact constant
            // name.
            return Arrays.stream(enumClass.getEnumConstants()).filter(constant -> constant.name().equalsIgnoreCase(name)).findFirst()
                    .orElseThrow(() -> new CommandSyntaxException("Enum constant must be one of " + Arrays.toString(enumClass.getEnumConstants()) + ", found " + name));
        };
    }
}
