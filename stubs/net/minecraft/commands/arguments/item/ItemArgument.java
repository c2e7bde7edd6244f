// Stand-in for Minecraft's ItemArgument: an item id.
package net.minecraft.commands.arguments.item;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.arguments.ResourceLocationArgument;

public class ItemArgument {
    public static ArgumentType<ItemInput> item(CommandBuildContext context) {
        // Accepts any ID; Minecraft rejects IDs that name no item.
        return reader -> new ItemInput(ResourceLocationArgument.id().parse(reader));
    }

    public static ItemInput getItem(CommandContext<?> context, String name) {
        return context.getArgument(name, ItemInput.class);
    }
}
