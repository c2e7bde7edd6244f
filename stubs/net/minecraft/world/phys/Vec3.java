// Stand-in for Minecraft's Vec3: a point in the world.
package net.minecraft.world.phys;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.StreamCodec;

public record Vec3(double x, double y, double z) {
    /**
     * Extra entries are ignored; Minecraft's codec accepts only three.
     */
    public static final Codec<Vec3> CODEC = Codec.DOUBLE.listOf().xmap(list -> new Vec3(list.get(0), list.get(1), list.get(2)), vec -> List.of(vec.x, vec.y, vec.z));
    public static final StreamCodec<ByteBuf, Vec3> STREAM_CODEC = StreamCodec.of((buffer, vec) -> buffer.writeDouble(vec.x).writeDouble(vec.y).writeDouble(vec.z),
            buffer -> new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble()));
}
