/*
 * Runs web monitoring as a plugin, keeping one IWebMonitor and one WebMonitorDataAggregator per
 * key, where the key is either the app id or a business name. Both are cached in maps, so repeated
 * lookups reuse them. initPlugin reads three switches from the current strategy. Each new monitor
 * copies those switches and the strategy thresholds once, when it is built, and
 * startPlugin/stopPlugin push switch changes to monitors that already exist. Aggregators are
 * flushed when the app leaves the foreground, and parseMonitorStrategy turns a JSON strategy
 * config into the strategy these lookups read.
 */
package com.evtanix.android.monitor.web

import com.evtanix.android.monitor.plugin.AbstractHXBasePlugin
import com.evtanix.android.monitor.strategy.IMonitorStrategy
import com.evtanix.android.monitor.strategy.bean.StrategyConfigListBean
import com.evtanix.android.monitor.uploads.UploadServiceManager
import com.evtanix.android.monitor.utils.HXGsonUtils
import com.evtanix.android.monitor.utils.HXMonitorLogger
import com.evtanix.android.monitor.web.aggregator.WebMonitorDataAggregator
import com.evtanix.android.monitor.web.monitor.NoInitialWebMonitor
import com.evtanix.android.monitor.web.monitor.PerformDataPacker
import com.evtanix.android.monitor.web.monitor.WebPageMonitor
import com.evtanix.android.monitor.web.strategy.DefaultMonitorStrategy
import com.evtanix.android.monitor.web.strategy.IWebMonitorStrategy
import com.evtanix.android.monitor.web.strategy.WebStrategyBean

open class HXWebMonitorPlugin(private var config: HXWebMonitorConfig = HXWebMonitorConfig()) : AbstractHXBasePlugin() {

    /**
     * Copied from the strategy in initPlugin; a monitor built before initPlugin runs starts with
     * all three switches off.
     */
    private var isMonitorAbnormal = false
    private var isMonitorMetric = false
    private var isJamMonitor = false
    /**
     * Keyed by app id (webMonitor) or business name (initWebPageMonitor); both paths share this
     * map, so the same key always returns the same monitor.
     */
    private val webPageMonitorSet = mutableMapOf<String, IWebMonitor>()
    /**
     * destroyPlugin leaves this map untouched, so aggregators and any metrics not yet uploaded
     * outlive the monitors.
     */
    private val dataAggregatorSet = mutableMapOf<String, WebMonitorDataAggregator>()

    /**
     * When the base strategy is absent or of another type, a new DefaultMonitorStrategy(false) is
     * built on every read.
     */
    private val webMonitorStrategy: IWebMonitorStrategy
        get() = strategy as? IWebMonitorStrategy ?: DefaultMonitorStrategy(false)

    /**
     * Creates an aggregator for a key only once, wired to the shared mapped and file upload
     * services, and caches it for later lookups and flushes.
     */
    private fun createWebMonitorDataAggregator(appId: String): WebMonitorDataAggregator {
        var aggregator = dataAggregatorSet[appId]
        if (aggregator == null) {
            aggregator = WebMonitorDataAggregator(
                    webMonitorStrategy,
                    config,
                    UploadServiceManager.INSTANCE.mappedUploadService,
                    UploadServiceManager.INSTANCE.fileUploadService,
                    appId
            )
            dataAggregatorSet[appId] = aggregator
        }
        return aggregator
    }

    override fun getModuleName(): String = "web"

    /**
     * Bit 0x10 of the switch mask turns this module on: 0x13 gives true, 0x0F gives false.
     */
    override fun isSwitchOpen(switches: Int) = (switches and 0x10) > 0

    override fun destroyPlugin() {
        HXMonitorLogger.d("Monitor.Web", "HXWebMonitorPlugin destroy.")
        webPageMonitorSet.clear()
    }

    open val webMonitor: IWebMonitor
        get() {
            // Without an app id a NoInitialWebMonitor is returned and not cached, so each read
            // before the id is set yields a new instance.
            val appId = appId ?: return NoInitialWebMonitor()
            val webPageMonitor = webPageMonitorSet[appId]
            if (webPageMonitor != null) {
                return webPageMonitor
            }
            // The aggregator is fetched or created first so the PerformDataPacker can feed the new
            // monitor's data into it.
            val dataAggregator = createWebMonitorDataAggregator(appId)
            var newWebPageMonitor = webPageMonitorSet[appId]
            if (newWebPageMonitor == null) {
                newWebPageMonitor = WebPageMonitor.newInstant(
                        context = application,
                        performDataPacker = PerformDataPacker(appId, dataAggregator),
                        metricSwitch = isMonitorMetric,
                        abnormalSwitch = isMonitorAbnormal,
                        jamSwitch = isJamMonitor,
                        whiteScreenThreshold = webMonitorStrategy.whiteScreenThreshold,
                        slowLoadThreshold = webMonitorStrategy.slowLoadThreshold,
                        checkDelay = webMonitorStrategy.detectDelayTime.toLong(),
                        pantInterval = webMonitorStrategy.pantIntervalTime,
                        jamCount = webMonitorStrategy.jamCount
                )
                webPageMonitorSet[appId] = newWebPageMonitor
            }
            return newWebPageMonitor
        }

    /**
     * Must run before monitors are created if they are to get the strategy switches; it also
     * creates the app-id aggregator up front.
     */
    override fun initPlugin() {
        HXMonitorLogger.d("Monitor.Web", "HXWebMonitorPlugin init.")
        createWebMonitorDataAggregator(appId)
        isMonitorAbnormal = webMonitorStrategy.isMonitorAbnormal
        isMonitorMetric = webMonitorStrategy.isMonitorPerformance
        isJamMonitor = webMonitorStrategy.isJamMonitor

    }

    /**
     * Builds a monitor the same way as webMonitor, but keyed by a caller-supplied business name,
     * which also becomes the aggregator's business tag.
     */
    open fun initWebPageMonitor(business: String): IWebMonitor {
        val webPageMonitor = webPageMonitorSet[business]
        if (webPageMonitor != null) {
            return webPageMonitor
        }
        val dataAggregator = createWebMonitorDataAggregator(business)
        val newWebPageMonitor = WebPageMonitor.newInstant(
                context = application,
                performDataPacker = PerformDataPacker(business, dataAggregator),
                metricSwitch = isMonitorMetric,
                abnormalSwitch = isMonitorAbnormal,
                jamSwitch = isJamMonitor,
                whiteScreenThreshold = webMonitorStrategy.whiteScreenThreshold,
                slowLoadThreshold = webMonitorStrategy.slowLoadThreshold,
                checkDelay = webMonitorStrategy.detectDelayTime.toLong(),
                pantInterval = webMonitorStrategy.pantIntervalTime,
                jamCount = webMonitorStrategy.jamCount
        )
        webPageMonitorSet[business] = newWebPageMonitor
        return newWebPageMonitor
    }

    /**
     * Only on moving to the background: each aggregator pushes its pending metrics to the upload
     * service.
     */
    override fun onForeground(isForeground: Boolean) {
        super.onForeground(isForeground)
        if (isForeground) return
        dataAggregatorSet.forEach { (_, aggregator) ->
            aggregator.upload()
        }
    }

    /**
     * Returns null when the bean has no config or the JSON cannot be mapped to WebStrategyBean.
     * Otherwise it copies the bean's thresholds, intervals and flags into a
     * DefaultMonitorStrategy(true) and sets its switch from isOpenByRandom.
     */
    override fun parseMonitorStrategy(bean: StrategyConfigListBean): IMonitorStrategy? {
        val strategyConfig = bean.config ?: return null
        val strategyBean = HXGsonUtils.string2Obj(strategyConfig, WebStrategyBean::class.java) ?: return null
        val monitorStrategy = DefaultMonitorStrategy(true)
        monitorStrategy
                .setAggregatorInterval(strategyBean.aggregatorInterval)
                .setAggregatorThreshold(strategyBean.aggregatorThreshold)
                .setSlowLoadThreshold(strategyBean.slowLoadThreshold)
                .setWhiteScreenThreshold(strategyBean.whiteScreenThreshold)
                .setPantIntervalTime(strategyBean.pantInterval)
                .setJamCount(strategyBean.jamCount)
                .setDetectDelayTime(strategyBean.detectDelayTime)
                .setIsMonitorAbnormal(strategyBean.isMonitorAbnormal)
                .setIsMonitorPerformance(strategyBean.isMonitorPerformance)
                .setIsJamMonitor(strategyBean.isJamMonitor)
                .changeSwitch(strategyBean.isOpenByRandom())
        return monitorStrategy
    }

    /**
     * Reaches only the aggregators that exist at call time; any created afterwards start with no
     * reporter.
     */
    fun setReporter(reporter: IWebMonitorReporter?) {
        dataAggregatorSet.forEach { (_, aggregator) ->
            aggregator.setReporter(reporter)
        }
    }


    /**
     * Re-applies the current switches to existing monitors, since each copied the values only
     * once, when it was built.
     */
    override fun startPlugin() {
        HXMonitorLogger.d("Monitor.Web", "HXWebMonitorPlugin start.")
        webPageMonitorSet.values.forEach {
            it.setAbnormalSwitch(isMonitorAbnormal)
            it.setMetricSwitch(isMonitorMetric)
            it.setJamSwitch(this.isJamMonitor)
        }
    }

    /**
     * The flags are cleared first, so existing monitors and any created later run with all three
     * switches off until initPlugin reads the strategy again.
     */
    override fun stopPlugin() {
        HXMonitorLogger.d("Monitor.Web", "HXWebMonitorPlugin end.")
        isMonitorAbnormal = false
        isMonitorMetric = false
        isJamMonitor = false
        webPageMonitorSet.values.forEach {
            it.setAbnormalSwitch(isMonitorAbnormal)
            it.setMetricSwitch(isMonitorMetric)
            it.setJamSwitch(isJamMonitor)
        }
    }
}
