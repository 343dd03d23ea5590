package com.evtanix.android.monitor.plugin;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 插件集合
 */
public final class PluginModule {

    /**
     * Holds constants only and cannot be instantiated.
     */
    private PluginModule() {
    }

    /**
     * 主要开关
     */
    public static final String MAIN_PLUGIN = "main";
    /**
     * 基础性能监控
     */
    public static final String PERFORMANCE_PLUGIN = "base";
    /**
     * http请求监控
     */
    public static final String HTTP_PLUGIN = "http";
    /**
     * web监控
     */
    public static final String WEB_MONITOR_PLUGIN = "web";
    /**
     * 卡顿监控
     */
    public static final String BLOCK_MONITOR_PLUGIN = "hang";
    /**
     * 在线监控
     */
    public static final String ONLINE_MONITOR_PLUGIN = "online";
    /**
     * 用户行为自定义监控
     */
    public static final String CUSTOMIZE_MONITOR_PLUGIN = "event";

    /**
     * 非自定义插件的模块名
     */
    public static final List<String> PLUGINS = Collections.unmodifiableList(Arrays.asList(
            MAIN_PLUGIN,
            PERFORMANCE_PLUGIN,
            HTTP_PLUGIN,
            WEB_MONITOR_PLUGIN,
            BLOCK_MONITOR_PLUGIN,
            ONLINE_MONITOR_PLUGIN,
            CUSTOMIZE_MONITOR_PLUGIN));

    /**
     * 判断是不是自定义插件
     *
     * @param module 模块字符串
     * @return 非列表中的插件模块字符即为自定义插件字符
     */
    public static boolean isCustomizeModule(String module) {
        // Any name outside PLUGINS counts as customized, including null,
        // because the list holds no null.
        return !PLUGINS.contains(module);
    }
}
