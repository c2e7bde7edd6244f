// Stand-in for Minecraft's Direction.
package net.minecraft.core;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.Locale;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public enum Direction {
    DOWN, UP, NORTH, SOUTH, WEST, EAST;

    public static final Codec<Direction> CODEC = Codec.STRING.xmap(name -> valueOf(name.toUpperCase(Locale.ROOT)), direction -> direction.name().toLowerCase(Locale.ROOT));
    /**
     * An id outside 0–5 throws here; Minecraft's decoder wraps it.
     */
    public static final StreamCodec<ByteBuf, Direction> STREAM_CODEC = ByteBufCodecs.INT.map(id -> values()[id], Direction::ordinal);
}
