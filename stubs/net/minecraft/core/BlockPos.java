// Stand-in for Minecraft's BlockPos: a block's integer coordinates.
package net.minecraft.core;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.StreamCodec;

public record BlockPos(int x, int y, int z) {
    public static final Codec<BlockPos> CODEC = Codec.INT.listOf().xmap(list -> new BlockPos(list.get(0), list.get(1), list.get(2)), pos -> List.of(pos.x, pos.y, pos.z));
    /**
     * Sends three ints; Minecraft packs the position into one long.
     */
    public static final StreamCodec<ByteBuf, BlockPos> STREAM_CODEC = StreamCodec.of((buffer, pos) -> buffer.writeInt(pos.x).writeInt(pos.y).writeInt(pos.z),
            buffer -> new BlockPos(buffer.readInt(), buffer.readInt(), buffer.readInt()));
}
