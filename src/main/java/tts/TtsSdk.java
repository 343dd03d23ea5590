package tts;

import android.content.Context;

import tts.core.Logger;

/**
 * 是 SDK 的核心接口，提供初始化和基本配置功能。
 * 是 SDK 的入口类，用于初始化 SDK 并配置基本环境。
 *
 *
 * init：初始化语音合成服务；
 * setDebugEnabled：设置 SDK 是否处于调试模式，打印更详细的日志信息，便于调试和排查问题。启用后，SDK 将输出一些额外的日志
 *
 * 实例：
 *     // 初始化 SDK
 *     TtsSdk.init(context, "your-app-id", "your-app-key");
 *
 *     // 启用调试模式
 *     TtsSdk.setDebugEnabled(true);
 *
 *     // 获取 SDK 版本
 *     String version = TtsSdk.getSdkVersion();
 *     Log.d("TTS SDK Version", version);
 */
public class TtsSdk {

    /**
     * Only context is checked here. An empty appId or appKey does not throw; initService logs the
     * error and returns without doing anything.
     */
    public static void init(Context context, String appId, String appKey) {
        if (context == null) {
            throw new IllegalArgumentException("Context 参数不可以为空");
        }
        //TtsInitializer:初始化服务类
        TtsInitializer.initService(context, appId, appKey);
    }

    /**
     * 设置 SDK 是否开启调试模式。
     * 调试模式可用于获取更详细的日志信息。
     *
     * @param enabled true 为启用，false 为禁用
     */
    public static void setDebugEnabled(boolean enabled) {
        //Logger中接口方法
        Logger.setEnabled(enabled);
    }

    /**
     * 获取 SDK 的版本号。
     *
     * @return SDK 版本号
     */
    public static String getSdkVersion() {
        // TtsConfig sends this same string as "sdkVersion" in the init payload.
        return "2.5.3";
    }



}
