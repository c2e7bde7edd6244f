// Stand-in for Minecraft's BlockStateArgument: a known block's id.
package net.minecraft.commands.arguments.blocks;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.world.level.block.Block;

public class BlockStateArgument {
    public static ArgumentType<BlockInput> block(CommandBuildContext context) {
        return reader -> {
            final Block block = Block.byId(ResourceLocationArgument.id().parse(reader));
            if (block == null)
                throw new CommandSyntaxException("Unknown block type");
            // Always the default state; Minecraft also reads [property=value] lists and block NBT.
            return new BlockInput(block.defaultBlockState());
        };
    }

    public static BlockInput getBlock(CommandContext<?> context, String name) {
        return context.getArgument(name, BlockInput.class);
    }
}
