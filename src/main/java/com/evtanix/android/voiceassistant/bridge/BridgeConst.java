/*
 * Defines the string keys and values of the JSON protocol that pages and native code exchange over
 * the bridge. An incoming message has an operation and a content object. content carries a type
 * and, for some operations, a data object, and the operation and type values select what the
 * native side does. The native* operation names label messages sent back to pages, and the
 * storage, toast and jump keys name fields inside content or data.
 */
package com.evtanix.android.voiceassistant.bridge;

/**
 * Every value here must match the page scripts exactly, and a value changed on one side only stops
 * matching, which no compiler check catches. The values are compile-time constants, which lets
 * BridgeInterface and BridgeAction use them as switch case labels. Public constants are visible
 * outside the bridge package, while the rest can be read only from classes in this package, such
 * as BridgeInterface and BridgeAction.
 */
public class BridgeConst {
    /**
     * Json 数据的中key值，所有基础信息都在此json中
     */
    public static final String JSON_KEY_CONTENT = "content";

    /**
     * Json 数据中operation key值
     */
    public static final String JSON_KEY_OPERATION = "operation";
    /**
     * Json 数据中时间戳
     */
    public static final String JSON_KEY_TIMESTAMP = "timestamp";
    /**
     * content key值下的type值类型，比如 跳转
     */
    public static final String JSON_KEY_CONTENT_TYPE = "type";
    /**
     * content key值下的data 值
     */
    public static final String JSON_KEY_CONTENT_DATA = "data";

    /**
     * 跳转事件中的数据key值，存储的是要跳转的url
     */
    public static final String BRIDGE_JUMP_DATA_KEY_URL = "subViewUrl";

    /**
     * 跳转事件中数据key值，状态栏显示还是隐藏
     */
    public static final String BRIDGE_JUMP_DATA_KEY_STATUS_BAR = "showStatusBar";
    /**
     * 跳转事件中数据key值，状态栏的背景色。
     */
    public static final String BRIDGE_JUMP_DATA_KEY_STATUS_BAR_COLOR = "statusBarColor";


    /**
     * 跳转到子页面类型
     */
    public static final String BRIDGE_JUMP_TYPE_SUB_PAGE = "VASubPage";

    //bridge 操作标示
    /**
     * 跳转操作
     */
    static final String BRIDGE_OPERATION_JUMP = "jump";
    /**
     * 操作类型-> 主页面加载完毕操作
     */
    static final String BRIDGE_OPERATION_PAGE_LOADED = "pageLoaded";
    /**
     * 操作类型-> 子页面加载完毕操作
     */
    static final String BRIDGE_OPERATION_SUB_PAGE_LOADED = "subPageLoaded";
    /**
     * 操作类型-> 页面发来的标记消息，如返回、toast
     */
    static final String BRIDGE_OPERATION_POST_FLAG = "webviewPostFlag";
    /**
     * 操作类型-> native 数据读写
     */
    static final String BRIDGE_OPERATION_NATIVE_STORAGE = "nativeStorage";
    /**
     * native 向页面发送的标记消息
     */
    public static final String NATIVE_OPERATION_POST_FLAG = "nativePostFlag";
    /**
     * 当前应用状态
     */
    public static final String NATIVE_OPERATION_SCROLL_TO_APP_STATE = "currentAppState";
    /**
     * 标记消息类型-> 滚动
     */
    public static final String NATIVE_OPERATION_POST_FLAG_SCROLL_TO = "scrollTo";
    /**
     * 标记消息类型-> 其他返回
     */
    public static final String NATIVE_OPERATION_POST_FLAG_OTHER_BACK = "otherBack";
    /**
     * 请求native原生接口操作
     */
    static final String BRIDGE_OPERATION_NATIVE_REQUEST = "nativeRequest";
    /**
     * 返回到语音助手并发送查询
     */
    static final String BRIDGE_OPERATION_GO_BACK_AND_QUERY = "goBackVoiceAndQuery";

    /**
     * 跳转子页面中的关闭子页面标签
     */
    static final String BRIDGE_JUMP_TYPE_SUB_PAGE_BACK = "subWebViewBack";

    //native操作类型
    /**
     * 更新主页面顶部机器人名称
     */
    static final String NATIVE_OPERATION_UPDATE_TOP_ROBOT_NAME = "updateTopRobotName";
    /**
     * 主页面初始化完成操作
     */
    static final String NATIVE_OPERATION_INIT_COME_FROM = "initComeFrom";
    /**
     * 子页面初始化完成操作
     */
    static final String NATIVE_OPERATION_SUB_PAGE_INIT_COME_FROM = "initSubViewComeFrom";
    /**
     * 操作类型-> 往主页面post 刷新设置消息
     */
    static final String NATIVE_OPERATION_POST_REFRESH_SETTING = "refreshSetting";
    /**
     * 操作类型-> 往主页面post 问题
     */
    static final String NATIVE_OPERATION_POST_APP_QUESTION = "appQuestion";

    //webviewPostFlag操作中的type值对应事件操作
    /**
     * toast操作值
     */
    static final String BRIDGE_POST_FLAG_TYPE_TOAST = "toast";
    /**
     * Toast操作类型中的数据中文本字段key值
     */
    static final String BRIDGE_POST_FLAG_TYPE_TOAST_DATA_TEXT = "text";
    /**
     * 返回操作, 由子页面返回至主页面的操作
     */
    static final String BRIDGE_POST_FLAG_TYPE_GO_BACK = "goBack";

    //nativeStorage操作中的type值对应事件操作
    /**
     * 读取数据操作
     */
    static final String NATIVE_STORAGE_TYPE_READ = "read";
    /**
     * 保存数据操作
     */
    static final String NATIVE_STORAGE_TYPE_SAVE = "save";
    /**
     * nativeStorage操作中要进行数据操作key值对应的key值
     */
    static final String NATIVE_STORAGE_KEY = "key";
    /**
     * nativeStorage操作中要保存的数据key值对应的key值
     */
    static final String NATIVE_STORAGE_VALUE = "value";

    /**
     * 发送问题时的输入类型
     */
    static final String NATIVE_OPERATION_POST_QUESTION_INPUT_TYPE = "MESSAGE_SENDING_TYPE_CLICK";
}
