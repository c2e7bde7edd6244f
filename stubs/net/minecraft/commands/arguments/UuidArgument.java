// Stand-in for Minecraft's UuidArgument.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.UUID;

public class UuidArgument {
    public static ArgumentType<UUID> uuid() {
        return reader -> {
            // Reads any unquoted word; Minecraft's reads only hex digits and dashes.
            final String text = reader.readUnquotedString();
            try {
                return UUID.fromString(text);
            } catch (IllegalArgumentException e) {
                throw new CommandSyntaxException("Invalid UUID");
            }
        };
    }

    public static UUID getUuid(CommandContext<?> context, String name) {
        return context.getArgument(name, UUID.class);
    }
}
