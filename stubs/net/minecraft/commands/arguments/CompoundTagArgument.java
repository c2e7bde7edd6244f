// Stand-in for Minecraft's CompoundTagArgument: an SNBT compound.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;

public class CompoundTagArgument {
    public static ArgumentType<CompoundTag> compoundTag() {
        return TagParser::readCompound;
    }

    public static CompoundTag getCompoundTag(CommandContext<?> context, String name) {
        return context.getArgument(name, CompoundTag.class);
    }
}
