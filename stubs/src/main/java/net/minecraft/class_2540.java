// Stand-in for Minecraft's PacketByteBuf: wraps a netty ByteBuf; UUIDs as two longs, strings as VarInt length + UTF-8.
package net.minecraft;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class class_2540 {
    private final ByteBuf buf;

    public class_2540(ByteBuf buf) {
        this.buf = buf;
    }

    public int readInt() {
        return buf.readInt();
    }

    public ByteBuf writeInt(int value) {
        return buf.writeInt(value);
    }

    public double readDouble() {
        return buf.readDouble();
    }

    public ByteBuf writeDouble(double value) {
        return buf.writeDouble(value);
    }

    public ByteBuf copy() {
        return buf.copy();
    }

    public UUID method_10790() {
        return new UUID(buf.readLong(), buf.readLong());
    }

    public class_2540 method_10797(UUID uuid) {
        buf.writeLong(uuid.getMostSignificantBits()).writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    public class_2540 method_10814(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        int n = bytes.length;
        for (; (n & ~0x7F) != 0; n >>>= 7) buf.writeByte(n & 0x7F | 0x80);
        buf.writeByte(n).writeBytes(bytes);
        return this;
    }

    /**
     * No length limit is checked; Minecraft rejects a VarInt over five bytes and a string over
     * 32767 characters.
     */
    public String method_19772() {
        int n = 0;
        for (int shift = 0, b = 0x80; (b & 0x80) != 0; shift += 7) n |= ((b = buf.readByte()) & 0x7F) << shift;
        byte[] bytes = new byte[n];
        buf.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
