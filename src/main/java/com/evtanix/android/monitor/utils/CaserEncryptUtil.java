/*
 * Shifts each character of a string by a random amount and appends that amount as decimal text at
 * the end.
 */
package com.evtanix.android.monitor.utils;

import android.text.TextUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CaserEncryptUtil {

    public static final CaserEncryptUtil INSTANCE = new CaserEncryptUtil();

    private CaserEncryptUtil() {
        super();
    }

    @Nullable
    public final String caserEncrypt(@NotNull String content) {
        // An empty input returns null, not an empty string.
        String result = null;
        if (!TextUtils.isEmpty(content)) {
            int rand = 0;
            rand = HXRandomUtils.INSTANCE.getRandomNumber(9, 1);

            int strLength = content.length();
            String encryptedStr = "";

            for (int i = 0; i < strLength; i++) {
                // Each char code is raised by rand. With rand 3, "ab" becomes "de" and the result
                // is "de3". Codes near the top of the char range wrap when cast back to char.
                int c = content.charAt(i) + rand;
                encryptedStr = encryptedStr + (char) c;
            }
            result = encryptedStr + rand;
        }

        return result;
    }

}
