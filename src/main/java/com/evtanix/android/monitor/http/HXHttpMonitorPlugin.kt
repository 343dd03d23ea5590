/*
 * Plugs HTTP request monitoring into the plugin lifecycle. initPlugin builds an
 * HttpMonitorDataAggregator and registers it as the OkHttp step listener. parseMonitorStrategy
 * decides from the config whether monitoring should run and stores that in isHttpMonitor;
 * startPlugin copies it to the strategy's openHttpMonitor, and stopPlugin clears it. Request
 * results, the move to the background and the public setters all go to the aggregator, and they do
 * nothing while it is null, before initPlugin or after destroyPlugin.
 */
package com.evtanix.android.monitor.http

import com.evtanix.android.monitor.http.aggregator.HttpMonitorDataAggregator
import com.evtanix.android.monitor.http.config.HXHttpMonitorConfig
import com.evtanix.android.monitor.http.monitor.HXMonitorOkHttpHooker
import com.evtanix.android.monitor.http.monitor.HxOKHttpListener
import com.evtanix.android.monitor.http.strategy.HttpMonitorStrategyImp
import com.evtanix.android.monitor.http.strategy.HttpStrategyBean
import com.evtanix.android.monitor.plugin.AbstractHXBasePlugin
import com.evtanix.android.monitor.strategy.IMonitorStrategy
import com.evtanix.android.monitor.strategy.bean.StrategyConfigListBean
import com.evtanix.android.monitor.utils.HXGsonUtils
import com.evtanix.android.monitor.utils.HXMonitorLogger
import org.json.JSONObject

/**
 * 网络请求监控插件
 */
open class HXHttpMonitorPlugin(private val monitorConfig: HXHttpMonitorConfig = HXHttpMonitorConfig())
    : AbstractHXBasePlugin() {

    companion object {
        private const val TAG = "Monitor.HttpPlugin"
    }

    private var dataAggregator: HttpMonitorDataAggregator? = null

    // 是否需要真正执行上报流程
    private var isHttpMonitor = false

    override fun getModuleName(): String {
        return "http"
    }

    override fun isSwitchOpen(switch: Int): Boolean {
        // Bit 0x20 selects this plugin: a switch of 0x21 is open, and 0x1F is not.
        return switch and 0x20 > 0
    }

    override fun initPlugin() {
        HXMonitorLogger.d(TAG, "HXHttpMonitorPlugin initPlugin")
        // Receives whatever getHttpMonitorStrategy returns at this moment, which is a fresh
        // instance if the base strategy is not an HttpMonitorStrategyImp.
        dataAggregator = HttpMonitorDataAggregator(appId, monitorConfig,
                getHttpMonitorStrategy())
        HXMonitorOkHttpHooker.setOKHttpStepListener(dataAggregator as HxOKHttpListener)
    }

    override fun startPlugin() {
        // This uses the isHttpMonitor value last set by parseMonitorStrategy; it stays false if
        // that never set it.
        HXMonitorLogger.d(TAG, "HXHttpMonitorPlugin startPlugin")
        // 改变当前策略的开关状态
        getHttpMonitorStrategy().openHttpMonitor = isHttpMonitor
    }

    override fun stopPlugin() {
        HXMonitorLogger.d(TAG, "HXHttpMonitorPlugin stopPlugin")
        // 停止耗时监控
        getHttpMonitorStrategy().openHttpMonitor = false
    }

    override fun destroyPlugin() {
        dataAggregator = null
    }

    override fun parseMonitorStrategy(strategy: StrategyConfigListBean): IMonitorStrategy? {
        // ignoreStrategy turns monitoring on whatever the strategy content says.
        if (monitorConfig.ignoreStrategy) {
            isHttpMonitor = true
            return HttpMonitorStrategyImp(true)
        }
        // With no config content, no strategy is returned and isHttpMonitor keeps its previous
        // value.
        val content = strategy.config ?: return null
        return HttpMonitorStrategyImp(true).apply {
            val strategyBean = HXGsonUtils.string2Obj(content, HttpStrategyBean::class.java)
            // If parsing gives null, the returned strategy keeps its defaults and isHttpMonitor is
            // not changed.
            if (strategyBean != null) {
                // This is true when failed or slow requests are tracked; only then is changeSwitch
                // called with isOpenByRandom, before isOpen is copied into isHttpMonitor.
                openHttpMonitor = (strategyBean.isMonitorFailRequest || strategyBean.isMonitorSlowRequest)
                setAggregatorInterval(strategyBean.aggregatorInterval)
                setAggregatorThreshold(strategyBean.aggregatorThreshold)
                setSlowRequestThreshold(strategyBean.slowRequestThreshold)
                slowRequest = strategyBean.isMonitorSlowRequest
                failRequest = strategyBean.isMonitorFailRequest
                // 策略内容解析成功,改变开关状态
                if (openHttpMonitor) {
                    changeSwitch(strategyBean.isOpenByRandom)
                }
                isHttpMonitor = isOpen
            }
        }
    }

    override fun onForeground(foreground: Boolean) {
        super.onForeground(foreground)
        // 退到后台，立刻触发上报逻辑
        if (!foreground) {
            dataAggregator?.upload()
        }
    }

    fun sendHttpRequestResult(resultBean: RequestResult?) {
        if (resultBean == null) {
            return
        }
        dataAggregator?.sendHttpRequestResult(resultBean)
    }

    /**
     * 设置业务自定义指标获取方法
     */
    fun setApplyLoggerProvider(loggerBlock: ((JSONObject, String) -> Unit)?) {
        dataAggregator?.setApplyCustomLogger(loggerBlock)
    }

    /**
     * 设置url解析业务标签方法
     */
    fun setApplyBusinessProvider(loggerBlock: ((String) -> String)?) {
        dataAggregator?.setApplyBusinessFunc(loggerBlock)
    }

    /**
     * 设置指标过滤器
     */
    fun setRecordFilter(filter: ((url: String) -> Boolean)?) {
        dataAggregator?.setRecordFilter(filter)
    }

    /**
     * 设置上报器
     */
    fun setReporter(reporter: IHttpMonitorReporter?) {
        dataAggregator?.setReporter(reporter)
    }

    private fun getHttpMonitorStrategy(): HttpMonitorStrategyImp {
        // When the base strategy is not an HttpMonitorStrategyImp, each call builds a new
        // HttpMonitorStrategyImp(false), so fields written on it are not kept between calls.
        return this.strategy as? HttpMonitorStrategyImp ?: HttpMonitorStrategyImp(false)
    }
}
