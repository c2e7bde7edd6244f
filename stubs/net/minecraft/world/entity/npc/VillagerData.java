// Stand-in for Minecraft's VillagerData: a villager's type, profession and level.
package net.minecraft.world.entity.npc;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

public record VillagerData(ResourceLocation type, ResourceLocation profession, int level) {
    /**
     * Encoded as a three-item list here; Minecraft's codec writes a map with type, profession and
     * level keys.
     */
    public static final Codec<VillagerData> CODEC = Codec.of(data -> List.of(data.type.toString(), data.profession.toString(), data.level), tag -> {
        final List<?> list = (List<?>) tag;
        return new VillagerData(ResourceLocation.parse((String) list.get(0)), ResourceLocation.parse((String) list.get(1)), (Integer) list.get(2));
    });
    public static final StreamCodec<ByteBuf, VillagerData> STREAM_CODEC = StreamCodec.of((buffer, data) -> {
        ResourceLocation.STREAM_CODEC.encode(buffer, data.type);
        ResourceLocation.STREAM_CODEC.encode(buffer, data.profession);
        ByteBufCodecs.INT.encode(buffer, data.level);
    }, buffer -> new VillagerData(ResourceLocation.STREAM_CODEC.decode(buffer), ResourceLocation.STREAM_CODEC.decode(buffer), ByteBufCodecs.INT.decode(buffer)));
}
