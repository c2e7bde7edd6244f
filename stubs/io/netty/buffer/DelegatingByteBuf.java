// Part of the stand-in host, not of netty: opens netty's package-private WrappedByteBuf, a ByteBuf
// that hands every call to its source buffer, so that FriendlyByteBuf can extend it.
package io.netty.buffer;

public class DelegatingByteBuf extends WrappedByteBuf {
    public DelegatingByteBuf(ByteBuf source) {
        super(source);
    }
}
