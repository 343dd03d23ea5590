/*
 * Converts dp to whole pixels at the screen density and reads the system navigation bar height,
 * both through the context's resources.
 */
package com.zenvivo.android.b2c.libandroid.Other.Utils;

import android.content.Context;
import android.content.res.Resources;

public class SystemUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The system navigation bar's height in px, 0 where the system gives none.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
