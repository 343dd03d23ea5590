/*
 * The listener callbacks and sendHttpRequestResult only post work to the monitor handler. The
 * posted OkHttp task gets this object as its IHttpDataAggregatorEventListener, and
 * sendHttpRequestResult calls the same two hooks itself. onAggregatorStart feeds the count, the
 * request-time histogram and a per-host series, and onAggregatorEnd logs, reports and flags the
 * finished record. After each record, lastUploadTime and the aggregator's count are checked
 * against the strategy to decide when upload() polls the window.
 */
package com.evtanix.android.monitor.http.aggregator

import com.evtanix.android.monitor.aggregator.GroupDataAggregator
import com.evtanix.android.monitor.aggregator.IGroupDataAggregator
import com.evtanix.android.monitor.aggregator.count.CountAggregationFactory
import com.evtanix.android.monitor.aggregator.histogram.HistogramAggregationFactory
import com.evtanix.android.monitor.http.IHttpMonitorReporter
import com.evtanix.android.monitor.http.RequestResult
import com.evtanix.android.monitor.http.aggregator.data.FailOutsideResultProcessor
import com.evtanix.android.monitor.http.aggregator.data.NormalOutsideResultProcessor
import com.evtanix.android.monitor.http.aggregator.data.SlowOutsideResultProcessor
import com.evtanix.android.monitor.http.config.HXHttpMonitorConfig
import com.evtanix.android.monitor.http.monitor.HxOKHttpListener
import com.evtanix.android.monitor.http.monitor.HxOkHttpStepBean
import com.evtanix.android.monitor.http.strategy.IHttpMonitorStrategy
import com.evtanix.android.monitor.uploads.UploadServiceManager
import com.evtanix.android.monitor.uploads.buffer.message.MonitorFileLogMessage
import com.evtanix.android.monitor.uploads.buffer.message.MonitorMappedLogMessage
import com.evtanix.android.monitor.utils.HXMonitorLogger
import com.evtanix.android.monitor.utils.kottlinex.host
import com.evtanix.android.monitor.utils.kottlinex.isUrl
import com.evtanix.android.monitor.utils.thread.HXMonitorHandler
import org.json.JSONObject

/**
 * Core of the HTTP plugin: gets each finished OkHttp call (and each result the app reports
 * itself), counts it and its cost per host, sends failed and slow requests at once to the error
 * upload, and hands the aggregated metrics to the metric upload when the strategy's size or time
 * threshold is reached.
 */
class HttpMonitorDataAggregator(
        private val appId: String?,
        private val config: HXHttpMonitorConfig,
        private val strategy: IHttpMonitorStrategy
) : HxOKHttpListener, IHttpDataAggregatorEventListener {

    companion object {
        private const val TAG = "Monitor.http"
        const val MODULE_NAME = "http"
        const val REQUEST_TIME = "apm_client_http_request_time"
        const val REQUEST_COUNT = "apm_client_http_request_count"
        const val HOST_REQUEST_TIME = "apm_client_http_host_request_time"
        const val ABNORMAL_COUNT = "apm_client_http_abnormal_count"
    }

    private val aggregator: IGroupDataAggregator = GroupDataAggregator()
    /**
     * Set at construction, so the time threshold counts from creation until the first upload, and
     * from each successful upload after that.
     */
    private var lastUploadTime = System.currentTimeMillis()
    private var reporter: IHttpMonitorReporter? = null
    private var customLogger: ((JSONObject, String) -> Unit)? = null
    private var businessFunc: ((String) -> String)? = null
    private var recordFilter: ((String) -> Boolean)? = null

    init {
        // A null appId becomes "-", so all three fixed series carry an app_id value.
        val extra = hashMapOf("app_id" to (appId ?: "-"))
        aggregator.addDataAggregator(REQUEST_TIME, HistogramAggregationFactory().setName(REQUEST_TIME)
                .setBucket(config.httpRequestTimingsHistogram).setExtObj(extra).create(1))
        aggregator.addDataAggregator(REQUEST_COUNT, CountAggregationFactory().setName(REQUEST_COUNT).setExtObj(extra).create())
        aggregator.addDataAggregator(ABNORMAL_COUNT, CountAggregationFactory().setName(ABNORMAL_COUNT).setExtObj(extra).create())
    }

    override fun recordAll(): Boolean = strategy.isOpen()

    /**
     * A closed strategy or a null host means the request is not recorded. With no filter set,
     * every host passes; otherwise the filter decides.
     */
    override fun recordUrl(host: String?): Boolean {
        if (!strategy.isOpen() || host == null) {
            return false
        }
        return recordFilter?.invoke(host) ?: true
    }

    /**
     * Success and failure post the same task, and the step bean carries the outcome. Posting moves
     * aggregation off the caller's thread and onto the monitor handler.
     */
    override fun callEnd(bean: HxOkHttpStepBean) {
        HXMonitorHandler.getMonitorHandler().post(HttpMonitorAggregatorDataTask(bean, this, strategy))
    }

    override fun callFailed(bean: HxOkHttpStepBean) {
        HXMonitorHandler.getMonitorHandler().post(HttpMonitorAggregatorDataTask(bean, this, strategy))
    }

    /**
     * Each request adds 1 to the count and its total time to the histogram, both as Int. The host
     * series is fed only when the url is a URL with a host h: for 230 ms it adds 230 under the key
     * HOST_REQUEST_TIME + h with the tag host=h, giving one series per host.
     */
    override fun onAggregatorStart(url: String?, totalTimings: Long) {
        aggregator.add(REQUEST_COUNT, 1)
        aggregator.add(REQUEST_TIME, totalTimings.toInt())
        val host = if (url.isUrl()) url?.host() else null
        if (host != null) {
            aggregator.add(HOST_REQUEST_TIME, HOST_REQUEST_TIME + host, hashMapOf("host" to host),
                    config.httpCacheConnectTimingsHistogram, totalTimings.toInt())
        }
    }

    /**
     * A null url reaches the logger as an empty string. Only abnormal records are counted and
     * pushed at once as a file log. Their business comes from the caller, else from businessFunc
     * applied to the url, else "-". The upload check runs after every record.
     */
    override fun onAggregatorEnd(data: JSONObject, url: String?, business: String?, isAbnormal: Boolean) {
        val requestUrl = url ?: ""
        customLogger?.invoke(data, requestUrl)
        reporter?.onReport(data)
        if (isAbnormal) {
            aggregator.add(ABNORMAL_COUNT, 1)
            data.put("business", business ?: businessFunc?.invoke(requestUrl) ?: "-")
            UploadServiceManager.INSTANCE.fileUploadService?.push(MonitorFileLogMessage.build(data, MODULE_NAME))
        }
        if (checkIfNeedUpload()) {
            upload()
        }
    }

    /**
     * A result that the app measured itself: failed when its error type says so, slow when it took
     * longer than the strategy's threshold.
     */
    fun sendHttpRequestResult(result: RequestResult) {
        HXMonitorHandler.getMonitorHandler().post {
            onAggregatorStart(result.url, result.totalTimings)
            // Failure wins, so a result that is both failed and slow goes to the fail processor. A
            // threshold of 0 or less turns slow detection off; with a threshold of 1000, 1200 ms
            // is slow and 1000 ms is not.
            val isFail = strategy.isMonitorFailRequest() && RequestResult.ERROR_TYPE == result.errorType
            val threshold = strategy.slowRequestThreshold()
            val isSlow = strategy.isMonitorSlowRequest() && threshold > 0 && result.totalTimings > threshold
            val data = when {
                isFail -> FailOutsideResultProcessor.INSTANCE.getData(result)
                isSlow -> SlowOutsideResultProcessor.INSTANCE.getData(result)
                else -> NormalOutsideResultProcessor.INSTANCE.getData(result)
            }
            onAggregatorEnd(data, result.url, null, isFail || isSlow)
        }
    }

    /**
     * Either limit triggers an upload: the milliseconds since the last upload reaching
     * aggregatorTimeThreshold, or the held count reaching aggregatorSizeThreshold. For example, a
     * count of 50 with a size threshold of 50 uploads at once.
     */
    private fun checkIfNeedUpload(): Boolean {
        val timeSpan = System.currentTimeMillis() - lastUploadTime
        return timeSpan >= strategy.aggregatorTimeThreshold() || strategy.aggregatorSizeThreshold() <= aggregator.count
    }

    /**
     * A null poll result or a missing mapped upload service skips the pushes, yet lastUploadTime
     * still resets. An exception is logged and leaves lastUploadTime unchanged, so the next record
     * checks again and, once past the time threshold, retries.
     */
    fun upload() {
        try {
            aggregator.poll()?.forEach {
                UploadServiceManager.INSTANCE.mappedUploadService?.push(MonitorMappedLogMessage.build(it))
            }
            lastUploadTime = System.currentTimeMillis()
        } catch (e: Exception) {
            HXMonitorLogger.printErrStackTrace(TAG, e, e.message)
        }
    }

    fun setReporter(reporter: IHttpMonitorReporter?) {
        this.reporter = reporter
    }

    fun setApplyCustomLogger(logger: ((JSONObject, String) -> Unit)?) {
        customLogger = logger
    }

    fun setApplyBusinessFunc(func: ((String) -> String)?) {
        businessFunc = func
    }

    fun setRecordFilter(filter: ((String) -> Boolean)?) {
        recordFilter = filter
    }
}
