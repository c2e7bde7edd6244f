// Stand-in for Minecraft's BlockState: a block's state (here, a block's one default state).
package net.minecraft.world.level.block.state;

import com.mojang.serialization.Codec;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class BlockState {
    public static final Codec<BlockState> CODEC = Codec.STRING.xmap(name -> Block.byId(ResourceLocation.parse(name)).defaultBlockState(), state -> state.getBlock().getId().toString());

    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }
}
