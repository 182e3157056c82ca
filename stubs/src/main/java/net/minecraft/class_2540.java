// Stand-in for Minecraft's PacketByteBuf (intermediary class_2540, Yarn PacketByteBuf): a view over a
// real netty buffer (its own read/write indices over the same bytes) with var-ints and strings.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;

import java.nio.charset.StandardCharsets;

/**
 * Minecraft's PacketByteBuf forwards every call to the wrapped buffer, so reads and writes move
 * that buffer's indices; this duplicate leaves the parent's indices untouched.
 */
@SuppressWarnings("deprecation")
public class class_2540 extends DuplicatedByteBuf {
    public class_2540(ByteBuf parent) {
        super(parent);
    }

    public class_2540 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    public int method_10816() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new IllegalStateException("VarInt too big");
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public class_2540 method_10788(String s, int maxLength) {
        if (s.length() > maxLength) {
            throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        }
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        method_10804(bytes.length);
        writeBytes(bytes);
        return this;
    }

    public String method_10800(int maxLength) {
        int len = method_10816();
        // Bad lengths throw IllegalStateException here; Minecraft throws netty's DecoderException.
        if (len < 0 || len > maxLength * 3) throw new IllegalStateException("String length " + len + " out of bounds");
        if (len > readableBytes()) throw new IllegalStateException("String length " + len + " past the end of the buffer");
        byte[] bytes = new byte[len];
        readBytes(bytes);
        String s = new String(bytes, StandardCharsets.UTF_8);
        if (s.length() > maxLength) throw new IllegalStateException("String too long (" + s.length() + " > " + maxLength + ")");
        return s;
    }

    public class_2540 method_52964(boolean v) { writeBoolean(v); return this; }

    public class_2540 method_52997(int v) { writeByte(v); return this; }

    public class_2540 method_53002(int v) { writeInt(v); return this; }

    public class_2540 method_52974(long v) { writeLong(v); return this; }

    public class_2540 method_52941(float v) { writeFloat(v); return this; }

    public class_2540 method_52940(double v) { writeDouble(v); return this; }
}
