/*
 * Small screen helpers: reports orientation as 1 or 0, converts pixels to dp through ScreenUtils,
 * and caches the screen height once for the whole process.
 */
package com.evtanix.yuqing.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.evtanix.yuqing.common2.ScreenUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * 屏幕显示工具类
 */
public final class DisplayUtils {
    public static final DisplayUtils instance = new DisplayUtils();

    private DisplayUtils() {}

    /**
     * Static, so every caller shares it; it is filled on the first getCachedHeight call and never
     * cleared.
     */
    private static Integer cachedValue;

    /**
     * 判断是否为横屏
     * @return 横屏返回 1，否则返回 0
     */
    public static int isLandscape(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        // Returns an int flag rather than a boolean: 1 only for landscape, 0 for portrait or an
        // undefined orientation.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
    }

    public static int pxToDp(Context context, float px) {
        return ScreenUtils.px2dp(context, px);
    }

    /**
     * 获取缓存的屏幕高度
     * @return 屏幕高度
     */
    public int getCachedHeight(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        Integer value;
        // 如果缓存中存在，则直接返回
        if (cachedValue != null) {
            value = cachedValue;
        } else {
            // Index 1 of the size array is taken as the height. After the first call the cached
            // value is returned whatever the context or a later rotation.
            Integer intValue = ScreenUtils.getScreenSize(context)[1];
            value = cachedValue = intValue;
        }

        return value == null ? 0 : value.intValue();
    }

}
