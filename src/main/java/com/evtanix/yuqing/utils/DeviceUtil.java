/*
 * Looks up an Android framework dimen resource by name and returns its size in pixels, or 0 when
 * getIdentifier finds no such resource.
 */
package com.evtanix.yuqing.utils;

import android.content.Context;
import android.content.res.Resources;

public class DeviceUtil {


    public static int getInternalDimensionSize(Context context, String key) {
        int result = 0;
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier(key, "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
