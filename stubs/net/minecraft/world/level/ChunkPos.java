// Stand-in for Minecraft's ChunkPos: a chunk's coordinates.
package net.minecraft.world.level;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.StreamCodec;

public record ChunkPos(int x, int z) {
    public static final Codec<ChunkPos> CODEC = Codec.INT.listOf().xmap(list -> new ChunkPos(list.get(0), list.get(1)), pos -> List.of(pos.x, pos.z));
    /**
     * Writes two ints; Minecraft's codec packs both into one long.
     */
    public static final StreamCodec<ByteBuf, ChunkPos> STREAM_CODEC = StreamCodec.of((buffer, pos) -> buffer.writeInt(pos.x).writeInt(pos.z),
            buffer -> new ChunkPos(buffer.readInt(), buffer.readInt()));
}
