/*
 * Static entry points that check the context before forwarding initialization to TtsSdk, toggle
 * the tts logger, and return a fixed version string.
 */
package com.zenvivo.synthesize.library;

import android.content.Context;

import tts.TtsSdk;
import tts.core.Logger;

public class SynthesizeSdk {

    public static void init(Context context, String appid, String appKey) {
        // A null context is rejected with IllegalArgumentException before TtsSdk.init is reached.
        if (context == null) {
            throw new IllegalArgumentException("Context 参数不可以为空");
        }
        TtsSdk.init(context, appid, appKey);

    }


    /**
     * 开启或关闭SDK日志
     */
    public static void openLog(boolean isOpenLog) {
        Logger.setEnabled(isOpenLog);
    }

    /**
     * 获取SDK版本号
     */
    public static String getSdkVersion() {
        return "2.5.3";
    }


}
