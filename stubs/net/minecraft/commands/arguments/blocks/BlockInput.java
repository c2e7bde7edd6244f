// Stand-in for Minecraft's BlockInput: a parsed block state.
package net.minecraft.commands.arguments.blocks;

import net.minecraft.world.level.block.state.BlockState;

public record BlockInput(BlockState getState) {
}
