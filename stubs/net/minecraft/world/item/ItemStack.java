// Stand-in for Minecraft's ItemStack: a count of one item.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(ResourceLocation.fromNamespaceAndPath("minecraft", "air"), 0);
    public static final Codec<ItemStack> CODEC = Codec.of(stack -> List.of(stack.item.toString(), stack.count),
            tag -> new ItemStack(ResourceLocation.parse((String) ((List<?>) tag).get(0)), (Integer) ((List<?>) tag).get(1)));
    /**
     * Writes the item id, then a four-byte count; Minecraft writes a VarInt count first and
     * nothing more when that count is zero.
     */
    public static final StreamCodec<ByteBuf, ItemStack> STREAM_CODEC = StreamCodec.of((buffer, stack) -> {
        ResourceLocation.STREAM_CODEC.encode(buffer, stack.item);
        buffer.writeInt(stack.count);
    }, buffer -> new ItemStack(ResourceLocation.STREAM_CODEC.decode(buffer), buffer.readInt()));

    private final ResourceLocation item;
    private final int count;

    public ItemStack(ResourceLocation item, int count) {
        this.item = item;
        this.count = count;
    }

    @Override
    public String toString() {
        return count + " " + item;
    }
}
