/*
 * Static holder for a single voice assistant interface, with page and event constants and a fixed
 * version string.
 */
package com.evtanix.android.voiceassistant;

public class VoiceAssistantSDK {
    private static VAInterface mVAInterface;



    public static final int SWITCH_TO_SUB_PAGE = 0;
    public static final int SWITCH_TO_MAIN_PAGE = 1;
    //事件类型为 子页面
    public static int EVENT_TO_SUB_PAGE = 2;
    //事件类型为 主页
    public static int EVENT_TO_MAIN_PAGE = 1;
    //默认事件类型，为当前页面
    public static int EVENT_TO_CURRENT_PAGE = 0;

    /**
     * 语音助手添加方法
     *
     * @param vaInterface
     */
    public static void addVAInterface(VAInterface vaInterface) {
        // Replaces any earlier instance. Until this is called, getVAInterface returns null.
        mVAInterface = vaInterface;
    }

    /**
     * 获取VAInterface的实例方法
     * @return  VAInterface
     */
    public static VAInterface getVAInterface(){
        return mVAInterface;
    }

    /**
     * 获取语音助手版本号
     */
    public static String getVersion(){
        return "1.0.8";
    }

}
