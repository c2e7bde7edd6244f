// Stand-in for Minecraft's ByteBufCodecs: the basic stream codecs over netty's ByteBuf.
package net.minecraft.network.codec;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.Optional;

import net.minecraft.core.IdMapper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    StreamCodec<ByteBuf, Byte> BYTE = StreamCodec.of((buffer, value) -> buffer.writeByte(value), ByteBuf::readByte);
    StreamCodec<ByteBuf, Short> SHORT = StreamCodec.of((buffer, value) -> buffer.writeShort(value), ByteBuf::readShort);
    StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);
    StreamCodec<ByteBuf, Long> LONG = StreamCodec.of(ByteBuf::writeLong, ByteBuf::readLong);
    StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);
    StreamCodec<ByteBuf, Double> DOUBLE = StreamCodec.of(ByteBuf::writeDouble, ByteBuf::readDouble);
    /**
     * The byte length goes first as a fixed four-byte int with no cap; Minecraft writes it as a
     * VarInt and limits strings to 32767 characters.
     */
    StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((buffer, value) -> {
        final byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        buffer.writeInt(bytes.length);
        buffer.writeBytes(bytes);
    }, buffer -> buffer.readCharSequence(buffer.readInt(), StandardCharsets.UTF_8).toString());
    /**
     * Compounds are sent as SNBT text here; Minecraft sends them as binary NBT.
     */
    StreamCodec<ByteBuf, CompoundTag> COMPOUND_TAG = STRING_UTF8.map(text -> {
        try {
            return TagParser.readCompound(new StringReader(text));
        } catch (CommandSyntaxException e) {
            throw new IllegalStateException(e.getMessage());
        }
    }, CompoundTag::toString);

    static <B extends ByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<B, V> codec) {
        return StreamCodec.of((buffer, value) -> {
            buffer.writeBoolean(value.isPresent());
            value.ifPresent(present -> codec.encode(buffer, present));
        }, buffer -> buffer.readBoolean() ? Optional.of(codec.decode(buffer)) : Optional.empty());
    }

    static <T> StreamCodec<ByteBuf, T> idMapper(IdMapper<T> map) {
        return INT.map(map::byId, map::getId);
    }
}
