/*
 * Thin null-tolerant wrappers over android.util.Base64. A null array returns null instead of
 * reaching the platform call, and the variants without flags use Base64.DEFAULT.
 */
package device.passport.util;

import android.util.Base64;

public class Base64Codec {

    public static byte[] decode(byte[] source) {
        return decodeWithFlags(source, Base64.DEFAULT);
    }

    public static byte[] decodeWithFlags(byte[] source, int flags) {
        if (source == null) {
            return null;
        }
        return Base64.decode(source, flags);
    }

    /**
     * DEFAULT wraps the encoded output with newlines, so long inputs produce multi-line text.
     */
    public static byte[] encode(byte[] source) {
        return encodeWithFlags(source, Base64.DEFAULT);
    }

    public static byte[] encodeWithFlags(byte[] source, int flags) {
        if (source == null) {
            return null;
        }
        return Base64.encode(source, flags);
    }
}
