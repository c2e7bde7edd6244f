// Stand-in for Minecraft's BlockPosArgument: three whole coordinates.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.core.BlockPos;

public class BlockPosArgument {
    public static ArgumentType<BlockPos> blockPos() {
        return reader -> {
            // Only absolute numbers; Minecraft also accepts ~ and ^ coordinates.
            final int x = reader.readInt();
            reader.expect(' ');
            final int y = reader.readInt();
            reader.expect(' ');
            return new BlockPos(x, y, reader.readInt());
        };
    }

    public static BlockPos getBlockPos(CommandContext<?> context, String name) {
        return context.getArgument(name, BlockPos.class);
    }
}
