// Stand-in for Minecraft's Block, with a few vanilla blocks and the numbered block-state registry.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.IdMapper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public static final IdMapper<BlockState> BLOCK_STATE_REGISTRY = new IdMapper<>();
    private static final Map<ResourceLocation, Block> BLOCKS = new HashMap<>();

    static {
        for (String name : new String[] {"air", "stone", "dirt", "grass_block", "oak_planks", "glass"})
            new Block(ResourceLocation.fromNamespaceAndPath("minecraft", name));
    }

    private final ResourceLocation id;
    private final BlockState defaultState;

    public Block(ResourceLocation id) {
        this.id = id;
        this.defaultState = new BlockState(this);
        BLOCKS.put(id, this);
        // Each block adds one state, so ids follow registration order with air at 0; Minecraft
        // registers every state of every block.
        BLOCK_STATE_REGISTRY.add(defaultState);
    }

    public static Block byId(ResourceLocation id) {
        return BLOCKS.get(id);
    }

    public ResourceLocation getId() {
        return id;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    @Override
    public String toString() {
        return "Block{" + id + "}";
    }
}
