// Stand-in for Minecraft's FriendlyByteBuf: a ByteBuf that reads and writes through its source.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DelegatingByteBuf;

public class FriendlyByteBuf extends DelegatingByteBuf {
    public FriendlyByteBuf(ByteBuf source) {
        super(source);
    }
}
