/*
 * Receives web monitor records and routes them by type. White-screen, slow-load and stuck-process
 * records are tagged and sent straight to the uncached file upload service. Load-count and
 * performance records instead accumulate as counts and histograms in a GroupDataAggregator.
 * Accumulated metrics are polled and pushed to the metric upload service once a time or size
 * threshold is reached, after every abnormal record, or when upload is called externally. After a
 * flush, the aggregator is replaced with a fresh one once its cache reaches MAX_CACHE_SIZE
 * entries.
 */
package com.evtanix.android.monitor.web.aggregator

import com.evtanix.android.monitor.aggregator.GroupDataAggregator
import com.evtanix.android.monitor.aggregator.IGroupDataAggregator
import com.evtanix.android.monitor.aggregator.count.CountAggregationFactory
import com.evtanix.android.monitor.aggregator.histogram.HistogramAggregationFactory
import com.evtanix.android.monitor.uploads.IUploadService
import com.evtanix.android.monitor.uploads.buffer.message.MonitorFileLogMessage
import com.evtanix.android.monitor.uploads.buffer.message.MonitorMappedLogMessage
import com.evtanix.android.monitor.utils.HXMonitorLogger
import com.evtanix.android.monitor.utils.kottlinex.host
import com.evtanix.android.monitor.utils.kottlinex.isUrl
import com.evtanix.android.monitor.utils.kottlinex.regularUrl
import com.evtanix.android.monitor.web.HXWebMonitorConfig
import com.evtanix.android.monitor.web.IWebMonitorReporter
import com.evtanix.android.monitor.web.monitor.PerformMessage
import com.evtanix.android.monitor.web.strategy.IWebMonitorStrategy
import c.k.a.a.b.a.cache.LogMessage

internal open class WebMonitorDataAggregator(
        private val strategy: IWebMonitorStrategy,
        private val config: HXWebMonitorConfig = HXWebMonitorConfig(),
        private val metricUploadService: IUploadService<LogMessage>?,
        private val abnormalUploadServiceNoCache: IUploadService<LogMessage>?,
        private val business: String? = "-"
) : (PerformMessage, String?) -> Unit, (Throwable) -> Unit {


    private var reporter: IWebMonitorReporter? = null

    companion object {
        const val MODULE_NAME = "web"
        const val MAX_CACHE_SIZE = 100

        const val WHITE_SCREEN = "apm_web_white_screen"
        const val SLOW_LOAD = "apm_web_slow_request"
        const val PROCESS_STUCK = "apm_web_run_circle"
    }

    /**
     * Replaced rather than cleared in place by resetAggregatorIfNeed, so the request-time and
     * request-count metrics must be registered again after each swap.
     */
    private var aggregator: IGroupDataAggregator = GroupDataAggregator()

    //上次上报时间
    private var lastUploadTime: Long = -1


    /**
     * The time clause applies only after a first upload, because lastUploadTime starts at -1. With
     * a time threshold of 60000 and 10000 elapsed, the result is true only if the count has
     * reached the size threshold.
     */
    private fun checkIfNeedUpload(): Boolean {
        val timeSpan = System.currentTimeMillis() - lastUploadTime
        val need = (timeSpan >= strategy.aggregatorTimeThreshold() && lastUploadTime > 0) || strategy.aggregatorSizeThreshold() <= aggregator.count
        HXMonitorLogger.d("Monitor.Web", "need push to uploadService? %b duration:%d/%d count:%d/%d", need, timeSpan, strategy.aggregatorTimeThreshold(), aggregator.count, strategy.aggregatorSizeThreshold())
        return need
    }

    /**
     * A null host or business is stored as "-".
     */
    private fun getHostExtraMap(host: String? = null,business: String? = "-"): HashMap<String, String> {
        val extraMap = HashMap<String, String>()
        extraMap["host"] = host ?: "-"
        extraMap["business"] = business ?: "-"
        return extraMap
    }

    private fun getUrlExtraMap(url: String? = null,business: String? = "-"): HashMap<String, String> {
        val extraMap = HashMap<String, String>()
        extraMap["url"] = url ?: "-"
        extraMap["business"] = business ?: "-"
        return extraMap
    }

    private fun initAggregator() {
        // The business defaults to "-" and is replaced by this aggregator's business when that is
        // not null; the url entry stays "-".
        val extraMap = getUrlExtraMap().apply { business?.let { this["business"] = it } }
        val histogramAggregation = HistogramAggregationFactory().setName("apm_client_web_request_time").setBucket(config.webLoadCostHistogram).setExtObj(extraMap).create(1)
        aggregator.addDataAggregator("apm_client_web_request_time", histogramAggregation)
        val countAggregation = CountAggregationFactory().setName("apm_client_web_request_count").setExtObj(extraMap).create()
        aggregator.addDataAggregator("apm_client_web_request_count", countAggregation)
    }

    init {
        initAggregator()
    }

    /**
     * The first argument is the registered metric name, not an app id: callers pass the
     * request-count or request-time name.
     */
    private fun push(appId: String, number: Number) {
        aggregator.add(appId, number.toInt())
        if (checkIfNeedUpload()) {
            upload()
        }
    }

    //统计请求资源的次数
    private fun pushDimensionCount(url: String) {
        // Strings that are not URLs add no dimension counts and trigger no upload check.
        if (!url.isUrl()) {
            return
        }

        val regularUrl = url.regularUrl()
        val host = url.host()
        // The regularized URL is the key, so URLs that regularize to the same string share one
        // counter.
        aggregator.add("apm_client_web_request_url_count", regularUrl, getUrlExtraMap(regularUrl,business), 1)
        if (host != null) {
            aggregator.add("apm_client_web_request_host_count", host, getHostExtraMap(host,business), 1)
        }

        if (checkIfNeedUpload()) {
            upload()
        }
    }

    private fun pushLoadCountLog(message: PerformMessage) {
        // optString returns an empty string when the key is missing, so the load is still counted
        // but no URL or host dimension is added.
        val url = message.msg.optString("webviewURL")
        push("apm_client_web_request_count", 1)
        if (url.isNotEmpty()) {
            pushDimensionCount(url)
        }
    }


    private fun pushPerformanceLog(message: PerformMessage) {
        val msg = message.msg

        // optInt yields 0 when the field is missing, so such a record adds a zero-cost sample.
        val totalTimings = msg.optInt("totalTimings")
        //添加page的维度
        val page: String? = msg.optString("page")
        // Each page gets its own histogram key: page "home" gives
        // "apm_client_web_page_request_timehome".
        if (page != null && page.isNotEmpty()) {
            //当前页面请求总耗时
            aggregator.add("apm_client_web_page_request_time", "apm_client_web_page_request_time$page", hashMapOf("page" to page),
                    HXWebMonitorConfig.WEB_PAGE_REQUEST_TIMINGS_HISTOGRAM, totalTimings)
        }
        HXMonitorLogger.d("Monitor.Web", "page $page, cost $totalTimings")
        // Only this push runs the upload check; the page histogram add above does not.
        push("apm_client_web_request_time", totalTimings)
    }

    private fun resetAggregatorIfNeed() {
        // Runs only after a flush, so the cache entries discarded here have already been polled.
        if (aggregator.getMapCacheSize() >= MAX_CACHE_SIZE) {
            val oldAgg = aggregator
            aggregator = GroupDataAggregator()
            // Must follow the assignment, since initAggregator registers its metrics on the
            // current aggregator field.
            initAggregator()
            oldAgg.clear()
        }
    }

    internal fun setReporter(reporter: IWebMonitorReporter?) {
        this.reporter = reporter
    }

    internal fun upload() {
        try {

            // poll may return null, in which case nothing is pushed.
            aggregator.poll()?.forEach {
                metricUploadService?.push(MonitorMappedLogMessage.build(it))
            }
            // Set even when nothing was polled, which restarts the time window; if an exception
            // occurs earlier, it keeps its old value.
            lastUploadTime = System.currentTimeMillis()
            resetAggregatorIfNeed()
        } catch (e: Exception) {
            HXMonitorLogger.printErrStackTrace("Monitor.Web", e, e.message)
        }
    }

    override fun invoke(data: PerformMessage, appId: String?) {
        // The reporter sees every message before it is routed, whatever its type.
        reporter?.onReport(data)
        // 类型: 0 白屏, 2 慢加载, 4 进程卡顿, 3 加载次数, 其余为性能数据
        val errorType = when (data.type) {
            // For example, type 2 yields error_type "apm_web_slow_request"; types 3 and others
            // never use this value.
            0 -> WHITE_SCREEN
            2 -> SLOW_LOAD
            4 -> PROCESS_STUCK
            else -> "unknown"
        }
        when (data.type) {
            0,
            2,
            4 -> {
                //上传此条日志
                val msg = data.msg
                val url = msg.optString("webviewURL")
                // Writes into the caller's JSONObject, so the added url, error_type and business
                // fields stay on the message.
                data.msg.put("url", url.regularUrl())
                data.msg.put("error_type", errorType)
                data.msg.put("business", appId)
                abnormalUploadServiceNoCache?.push(MonitorFileLogMessage.build(data.msg, "web", data.id))
                // Each abnormal record also flushes the pending metrics at once, whatever the
                // thresholds say.
                upload()
            }
            3 -> pushLoadCountLog(data)
            else -> pushPerformanceLog(data)
        }

    }

    /**
     * Errors are logged only; nothing is rethrown or uploaded.
     */
    override fun invoke(e: Throwable) {
        HXMonitorLogger.printErrStackTrace("Monitor.Web", e, e.message)
    }

}
