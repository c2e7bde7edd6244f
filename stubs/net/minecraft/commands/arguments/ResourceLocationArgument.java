// Stand-in for Minecraft's ResourceLocationArgument.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.resources.ResourceLocation;

public class ResourceLocationArgument {
    public static ArgumentType<ResourceLocation> id() {
        return reader -> {
            final int start = reader.getCursor();
            // Reads up to a space; Minecraft stops at the first character not allowed in an ID.
            while (reader.canRead() && reader.peek() != ' ')
                reader.skip();
            try {
                return ResourceLocation.parse(reader.getString().substring(start, reader.getCursor()));
            } catch (IllegalArgumentException e) {
                reader.setCursor(start);
                throw new CommandSyntaxException("Invalid ID");
            }
        };
    }

    public static ResourceLocation getId(CommandContext<?> context, String name) {
        return context.getArgument(name, ResourceLocation.class);
    }
}
