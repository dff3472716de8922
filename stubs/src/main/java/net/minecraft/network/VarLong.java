// Stand-in for the host (Minecraft 1.21.1): variable-length longs (7 bits per byte, high bit = more follows).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public final class VarLong {
    public static ByteBuf write(ByteBuf buf, long value) {
        while ((value & ~0x7FL) != 0L) {
            buf.writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte((int) value);
        return buf;
    }

    public static long read(ByteBuf buf) {
        long value = 0L;
        for (int i = 0; i < 10; i++) {
            byte b = buf.readByte();
            value |= (long) (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new RuntimeException("VarLong too big");
    }
}
