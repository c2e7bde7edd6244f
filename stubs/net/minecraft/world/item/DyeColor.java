// Stand-in for Minecraft's DyeColor.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.Locale;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public enum DyeColor {
    WHITE, ORANGE, MAGENTA, LIGHT_BLUE, YELLOW, LIME, PINK, GRAY, LIGHT_GRAY, CYAN, PURPLE, BLUE, BROWN, GREEN, RED, BLACK;

    public static final Codec<DyeColor> CODEC = Codec.STRING.xmap(name -> valueOf(name.toUpperCase(Locale.ROOT)), color -> color.name().toLowerCase(Locale.ROOT));
    /**
     * An id out of range throws here; Minecraft gives WHITE.
     */
    public static final StreamCodec<ByteBuf, DyeColor> STREAM_CODEC = ByteBufCodecs.INT.map(id -> values()[id], DyeColor::ordinal);
}
