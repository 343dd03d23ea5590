/*
 * Tests whether a string consists solely of ASCII digits.
 */
package device.passport.util;

import java.util.regex.Pattern;

/**
 * 判断字符串是否全为数字
 */
public class DigitsValidator {

    public static boolean isDigits(String str) {
        if (str != null) {
            // The + quantifier rejects the empty string.
            Pattern pattern = Pattern.compile("[0-9]+");
            return pattern.matcher(str).matches();
        }
        return false;
    }
}
