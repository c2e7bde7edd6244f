// Stand-in for Minecraft's ItemInput: a parsed item that makes stacks of up to 64.
package net.minecraft.commands.arguments.item;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public record ItemInput(ResourceLocation item) {
    public ItemStack createItemStack(int count, boolean allowOversizedStacks) throws CommandSyntaxException {
        if (!allowOversizedStacks && count > 64)
            throw new CommandSyntaxException("Can't give more than 64 of " + item);
        return new ItemStack(item, count);
    }
}
