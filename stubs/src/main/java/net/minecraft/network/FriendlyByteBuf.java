// Stand-in for the host (Minecraft 1.21.1): a ByteBuf view over another buffer.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.SwappedByteBuf;

import java.nio.ByteOrder;

/** Every ByteBuf call goes to the source buffer. */
@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends SwappedByteBuf {

    public FriendlyByteBuf(ByteBuf source) {
        super(source.order(ByteOrder.LITTLE_ENDIAN));
    }
}
