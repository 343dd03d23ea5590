/*
 * Produces a digest-based string from the input's default-charset bytes.
 */
package device.passport.util;

import java.security.MessageDigest;

import device.passport.log.Logger;

/**
 * MD5 生成工具类
 */
public class Md5Util {

    public static String md5(String input) {
        // Null input returns null, and a failure returns the input unchanged.
        String result = input;
        if (result != null) {
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(input.getBytes());
                byte b[] = md.digest();

                StringBuilder builder = new StringBuilder();
                // Each byte is appended as a signed decimal, not hex, so the length varies; for
                // example, bytes 0x0F and 0xF0 give "15-16".
                for (byte item : b) {
                    builder.append(item);
                }
                result = builder.toString();
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
        return result;
    }
}
