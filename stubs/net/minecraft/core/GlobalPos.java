// Stand-in for Minecraft's GlobalPos: a block position in a named dimension.
package net.minecraft.core;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

public record GlobalPos(ResourceLocation dimension, BlockPos pos) {
    /**
     * Stored as a two-item list; Minecraft's codec writes a map with dimension and pos fields.
     */
    public static final Codec<GlobalPos> CODEC = Codec.of(global -> List.of(global.dimension.toString(), BlockPos.CODEC.encode(global.pos)),
            tag -> new GlobalPos(ResourceLocation.parse((String) ((List<?>) tag).get(0)), BlockPos.CODEC.decode(((List<?>) tag).get(1))));
    public static final StreamCodec<ByteBuf, GlobalPos> STREAM_CODEC = StreamCodec.of((buffer, global) -> {
        ResourceLocation.STREAM_CODEC.encode(buffer, global.dimension);
        BlockPos.STREAM_CODEC.encode(buffer, global.pos);
    }, buffer -> new GlobalPos(ResourceLocation.STREAM_CODEC.decode(buffer), BlockPos.STREAM_CODEC.decode(buffer)));
}
