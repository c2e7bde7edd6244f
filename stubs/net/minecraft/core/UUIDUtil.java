// Stand-in for Minecraft's UUIDUtil: codecs for UUIDs.
package net.minecraft.core;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.network.codec.StreamCodec;

public final class UUIDUtil {
    /**
     * Stored as text; Minecraft stores UUIDs as four ints.
     */
    public static final Codec<UUID> CODEC = Codec.STRING.xmap(UUID::fromString, UUID::toString);
    public static final StreamCodec<ByteBuf, UUID> STREAM_CODEC = StreamCodec.of((buffer, uuid) -> buffer.writeLong(uuid.getMostSignificantBits()).writeLong(uuid.getLeastSignificantBits()),
            buffer -> new UUID(buffer.readLong(), buffer.readLong()));
}
