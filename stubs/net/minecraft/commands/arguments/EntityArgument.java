// Stand-in for Minecraft's EntityArgument: @s, a player's name or an entity's UUID, found in the
// source's level when the command runs.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class EntityArgument {
    public static ArgumentType<String> entity() {
        return reader -> {
            if (reader.canRead() && reader.peek() == '@') {
                reader.skip();
                return "@" + reader.readUnquotedString();
            }
            return reader.readUnquotedString();
        };
    }

    public static Entity getEntity(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        final String selector = context.getArgument(name, String.class);
        final CommandSourceStack source = context.getSource();
        if (selector.equals("@s")) {
            if (source.getEntity() == null)
                throw new CommandSyntaxException("An entity is required to run this command here");
            return source.getEntity();
        }
        // Selectors such as @a, @e, @p and @r are rejected here; Minecraft resolves them.
        if (selector.startsWith("@"))
            throw new CommandSyntaxException("Unknown selector type '" + selector + "'");
        return source.getLevel().getEntities().stream()
                .filter(entity -> entity.getUUID().toString().equalsIgnoreCase(selector)
                        || entity instanceof Player player && player.getScoreboardName().equals(selector))
                .findFirst().orElseThrow(() -> new CommandSyntaxException("No entity was found"));
    }
}
