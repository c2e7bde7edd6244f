// Stand-in for Minecraft's ComponentArgument: here a quoted or single-word text.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.network.chat.Component;

public class ComponentArgument {
    public static ArgumentType<Component> textComponent(CommandBuildContext context) {
        // Always gives literal text, never a styled or translated component as Minecraft can.
        return reader -> Component.literal(reader.readString());
    }

    public static Component getRawComponent(CommandContext<?> context, String name) {
        return context.getArgument(name, Component.class);
    }
}
