/*
 * Turns one byte into two lowercase hex digits and serves as the per-byte transform that
 * RecordCodec passes to joinToString when writing addresses.
 */
package app.net.codec;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.Arrays;

/**
 * 将字节格式化为两位十六进制
 */
final class HexFormatter extends Lambda implements Function1 {

    public static final HexFormatter INSTANCE;

    public final CharSequence format(byte b) {
        // Masking with 255 keeps negative bytes unsigned, so byte -1 becomes 255 and prints as
        // "ff", giving exactly two digits per byte.
        final String format = String.format("%02x", Arrays.copyOf(new Object[]{Integer.valueOf(b & 255)}, 1));
        return format;
    }

    @Override
    public Object invoke(Object obj) {
        return format(((Number) obj).byteValue());
    }


    static {
        INSTANCE = new HexFormatter();
    }

    HexFormatter() {
        super(1);
    }
}
