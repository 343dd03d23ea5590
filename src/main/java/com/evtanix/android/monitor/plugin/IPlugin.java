/*
 * Defines a monitor plugin that is initialized once and then started, stopped and destroyed;
 * getModuleName names the module whose strategy it uses.
 */
package com.evtanix.android.monitor.plugin;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtanix.android.monitor.config.IMonitorAppConfig;

public interface IPlugin {

    /**
     * 初始化方法
     *
     * @param appId       应用Id
     * @param app         application
     * @param appConfig   应用配置
     */
    void init(String appId, Application app, IMonitorAppConfig appConfig);

    /**
     * 开始
     */
    void start();

    @Nullable
    Application getApplication();

    /**
     * 停止
     */
    void stop();

    /**
     * 销毁临时资源
     */
    void destroy();

    /**
     * 模块名字
     */
    @NonNull
    String getModuleName();

    /**
     * Whether the plugin may run; the lifecycle calls check it first.
     */
    boolean isSupport();

    void onForeground(boolean isForeground);
}
