package com.evtanix.yuqing.common;

import java.io.Closeable;

/**
 * Text and response helpers shared by the log formatter and the HTTP client.
 */
public class ResponseUtils {

    /**
     * Turns \\uXXXX escapes (as servers send Chinese text) back into characters. A malformed
     * escape throws, which the log formatter catches.
     */
    public static String convert(String text) {
        if (text == null || !text.contains("\\u")) {
            return text;
        }
        StringBuilder out = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            if (text.startsWith("\\u", i)) {
                out.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
                i += 6;
            } else {
                out.append(text.charAt(i++));
            }
        }
        return out.toString();
    }

    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
