/*
 * Records per-request timing and outcome for OkHttp calls by overriding EventListener callbacks.
 * callStart creates a HxOkHttpStepBean and stores it in a concurrent map keyed by the Call. Each
 * later callback looks up that bean and stamps System.currentTimeMillis() into the matching field,
 * and does nothing for calls that callStart did not store. The finished bean goes to the
 * HxOKHttpListener, and the entry is removed on callEnd, on callFailed, or early in
 * responseHeadersEnd when the status code is 400 or above. Response header and body events are
 * also forwarded to okHttpResponseListener whether or not the call is tracked.
 */
package com.evtanix.android.monitor.http.monitor

import android.text.TextUtils
import com.evtanix.android.monitor.http.monitor.detectionutils.HxOkHttpRespListener
import com.evtanix.android.monitor.utils.HXMonitorLogger
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

/**
 * okhttp网络请求的回调事件
 */
open class HXHttpMonitorListener : EventListener() {

    companion object {

        const val TRACE_ID = "trace_id"

        /**
         * Name of the request header that getTraceId reads the trace id from.
         */
        private var SW8 = "sw8"

        private const val TAG = "HXMonitor.Http"

        /**
         * 同一时间正施工的网络请求的最大数量，防止内存溢出
         */
        private const val MAX_HTTP_COUNT = 100

        /**
         * Compared for exact equality with the IOException message in callFailed; any other
         * message, including a null one, leaves isCanceled false.
         */
        private const val CANCEL = "Canceled"
    }

    /**
     * 同一时间正施工的网络请求
     */
    private val oKHttpBeanMaps: ConcurrentHashMap<Call, HxOkHttpStepBean> = ConcurrentHashMap()

    /**
     * Optional filter and result sink; when null, every call under the size cap is recorded but
     * finished beans are reported to no one.
     */
    private var listener: HxOKHttpListener? = null

    /**
     * Receives the raw responseHeadersEnd and responseBodyEnd events, including those for calls
     * that are not in oKHttpBeanMaps.
     */
    var okHttpResponseListener: HxOkHttpRespListener? = null

    /**
     * 设置请求各步骤的监听
     */
    fun setOKHttpStepListener(listener: HxOKHttpListener?) {
        // Replaces any earlier listener, so calls already in the map report to the new one; its
        // recordUrl filter is only consulted in callStart.
        this.listener = listener
    }


    /**
     * 获取请求url
     */
    private fun getCallUrl(call: Call?): String? {
        // Returns the full URL string of the call's original request, or null when call is null.
        return call?.request()?.url()?.toString()
    }


    /**
     * 请求开始
     */
    override fun callStart(call: Call?) {
        super.callStart(call)
        if (call == null) {
            return
        }
        // 获取请求的url
        val url = getCallUrl(call)
        // 获取请求开始的时间戳
        val callStart = System.currentTimeMillis()
        // The cap is checked before the URL filter, so once 100 calls are in flight a new call is
        // never tracked, and all of its later callbacks find no entry and do nothing.
        if (oKHttpBeanMaps.size >= MAX_HTTP_COUNT) {
            HXMonitorLogger.w(TAG, "callStart:" + "oKHttpBeanMaps.size:" + oKHttpBeanMaps.size)
            return
        }
        // 是否对该请求感兴趣
        listener?.let {
            // A false from recordUrl drops the call; url may be null here, and the listener
            // decides how to treat that.
            if (it.recordUrl(url).not()) {
                return
            }
        }
        val okHttpStepBean = getOkHttpStepBean()
        // 监控埋点定义的Trace Id
        okHttpStepBean.traceId = getTraceId(call)
        okHttpStepBean.url = url
        okHttpStepBean.callStart = callStart
        // From here on every callback for this Call looks up this same bean.
        oKHttpBeanMaps[call] = okHttpStepBean
    }

    /**
     * 域名解析开始
     */
    override fun dnsStart(call: Call?, domainName: String?) {
        super.dnsStart(call, domainName)
        if (call == null) {
            return
        }
        val dnsStart = System.currentTimeMillis()
        // run executes only when callStart stored the call, which is the pattern all the step
        // callbacks follow.
        oKHttpBeanMaps[call]?.run {
            this.dnsStart = dnsStart
            this.domainName = domainName
        }
    }


    /**
     * 域名解析结束
     */
    override fun dnsEnd(call: Call?, domainName: String?, inetAddressList: MutableList<InetAddress>?) {
        super.dnsEnd(call, domainName, inetAddressList)
        if (call == null) {
            return
        }
        val dnsEnd = System.currentTimeMillis()
        oKHttpBeanMaps[call]?.run {
            this.dnsEnd = dnsEnd
            // The address list is stored as its toString form, or null when OkHttp passes no list.
            this.inetAddressList = inetAddressList?.toString()
        }
    }

    /**
     * ssl安全验证开始
     */
    override fun secureConnectStart(call: Call?) {
        super.secureConnectStart(call)
        if (call == null) {
            return
        }
        val secureConnectStart = System.currentTimeMillis()
        oKHttpBeanMaps[call]?.run {
            this.secureConnectStart = secureConnectStart
        }
    }

    /**
     * ssl安全验证结束
     */
    override fun secureConnectEnd(call: Call?, handshake: Handshake?) {
        super.secureConnectEnd(call, handshake)
        if (call == null) {
            return
        }
        val secureConnectEnd = System.currentTimeMillis()
        oKHttpBeanMaps[call]?.run {
            this.secureConnectEnd = secureConnectEnd
        }
    }


    /**
     * 建立http连接开始
     */
    override fun connectStart(call: Call?, inetSocketAddress: InetSocketAddress?, proxy: Proxy?) {
        super.connectStart(call, inetSocketAddress, proxy)
        if (call == null) {
            return
        }
        val connectStart = System.currentTimeMillis()
        // The first connectStart fills the field and later ones count as retries. For example, a
        // first attempt at 1000 ms sets connectStart=1000, and a second route tried at 1200 ms
        // appends 1200 to reConnectStart while connectStart stays 1000.
        oKHttpBeanMaps[call]?.run {
            // 如果已经执行过创建连接开始, 这里记录一次重试操作
            if (this.connectStart > 0) {
                this.reConnectStart.add(connectStart)
            } else {
                this.connectStart = connectStart
            }
        }
    }

    /**
     * 建立Http连接结束
     */
    override fun connectEnd(call: Call?, inetSocketAddress: InetSocketAddress?, proxy: Proxy?, protocol: Protocol?) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol)
        if (call == null) {
            return
        }
        // 建立Http连接成功时获取到的IP地址
        val hostAddress = getHostAddress(inetSocketAddress)
        val connectEnd = System.currentTimeMillis()
        oKHttpBeanMaps[call]?.run {
            this.connectEnd = connectEnd
            // Kotlin's toString on a null reference yields the text "null", so a missing address
            // is stored as that string rather than as null.
            this.inetSocketAddress = inetSocketAddress.toString()
            // An empty address is normalised to null so that initHostAddress can still fill it in
            // later.
            this.hostAddress = if (TextUtils.isEmpty(hostAddress)) null else hostAddress
        }
    }


    /**
     * Http请求建立连接失败
     */
    override fun connectFailed(
        call: Call?,
        inetSocketAddress: InetSocketAddress?,
        proxy: Proxy?,
        protocol: Protocol?,
        ioe: IOException?
    ) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)
        if (call == null) {
            return
        }
        // 建立Http连接时获取到的IP地址
        val hostAddress = getHostAddress(inetSocketAddress)
        val connectFailed = System.currentTimeMillis()
        oKHttpBeanMaps[call]?.run {
            this.connectFailed = connectFailed
            // Each failed attempt is appended with its time, message and address, so the list
            // grows with retries while the connectFailed field keeps only the latest time.
            val connectFailed = HxOkHttpStepBean.ConnectFailed(connectFailed, ioe?.message, hostAddress)
            this.connectFailedList.add(connectFailed)
            this.inetSocketAddress = inetSocketAddress.toString()
            this.hostAddress = if (TextUtils.isEmpty(hostAddress)) null else hostAddress
        }
    }


    /**
     * 请求连接成功
     */
    override fun connectionAcquired(call: Call?, connection: Connection?) {
        super.connectionAcquired(call, connection)
        if (call == null) {
            return
        }
        val connectionAcquired = System.currentTimeMillis()
        oKHttpBeanMaps[call]?.run {
            this.connectionAcquired = connectionAcquired
            // Fills hostAddress from the socket only when connectEnd or connectFailed did not
            // already set it.
            initHostAddress(connection, this)
        }
    }

    /**
     * 连接释放成功
     */
    override fun connectionReleased(call: Call?, connection: Connection?) {
        super.connectionReleased(call, connection)
        if (call == null) {
            return
        }
        val connectionReleased = System.currentTimeMillis()
        oKHttpBeanMaps[call]?.run {
            this.connectionReleased = connectionReleased
            // Same fill-in as connectionAcquired, so the address is recorded even when only a
            // release event carries the connection.
            initHostAddress(connection, this)
        }
    }

    /**
     * 请求头开始发送
     */
    override fun requestHeadersStart(call: Call?) {
        super.requestHeadersStart(call)
        if (call == null) {
            return
        }
        val requestHeadersStart = System.currentTimeMillis()
        oKHttpBeanMaps[call]?.run {
            this.requestHeadersStart = requestHeadersStart
            // Retries the trace id lookup in case callStart found none on the original request.
            if (this.traceId.isNullOrEmpty()) {
                this.traceId = getTraceId(call)
            }
        }
    }
    /**
     * 请求头发送结束
     */
    override fun requestHeadersEnd(call: Call?, request: Request?) {
        super.requestHeadersEnd(call, request)
        if (call == null) {
            return
        }
        val requestHeadersEnd = System.currentTimeMillis()
        oKHttpBeanMaps[call]?.run {
            this.requestHeadersEnd = requestHeadersEnd
            if (this.traceId.isNullOrEmpty()) {
                // Falls back to the request passed to this callback, which can carry headers that
                // call.request() lacks, such as ones added by interceptors.
                this.traceId = getTraceId(call, request)
            }
        }
    }

    /**
     * 请求body开始发送
     */
    override fun requestBodyStart(call: Call?) {
        super.requestBodyStart(call)
        if (call == null) {
            return
        }
        val requestBodyStart = System.currentTimeMillis()
        oKHttpBeanMaps[call]?.run {
            this.requestBodyStart = requestBodyStart
        }
    }

    /**
     * 请求body发送结束
     */
    override fun requestBodyEnd(call: Call?, byteCount: Long) {
        super.requestBodyEnd(call, byteCount)
        if (call == null) {
            return
        }
        val requestBodyEnd = System.currentTimeMillis()
        oKHttpBeanMaps[call]?.run {
            this.requestBodyEnd = requestBodyEnd
            this.requestBodySize = byteCount
        }
    }

    /**
     * 响应的响应头开始接收
     */
    override fun responseHeadersStart(call: Call?) {
        super.responseHeadersStart(call)
        if (call == null) {
            return
        }
        val responseHeadersStart = System.currentTimeMillis()
        oKHttpBeanMaps[call]?.run {
            this.responseHeadersStart = responseHeadersStart
        }
    }

    /**
     * 响应的响应头接收完毕
     */
    override fun responseHeadersEnd(call: Call?, response: Response?) {
        super.responseHeadersEnd(call, response)
        if (call == null) {
            return
        }
        // 响应头获取的时间
        val responseHeadersEnd = System.currentTimeMillis()
        // HTTP响应状态码
        val code = response?.code() ?: -1
        oKHttpBeanMaps[call]?.run {
            this.responseHeadersEnd = responseHeadersEnd
            this.httpStateCode = code
            // A status of 400 or above ends tracking early. Body start, body end and callFailed
            // all get the same time, resultStatus becomes 3, and the bean is reported through
            // callEnd rather than callFailed. For a 404, the later responseBodyEnd and callEnd
            // callbacks then find no entry.
            if (code >= 400) {
                val time = System.currentTimeMillis()
                this.errorInfo = response?.message()
                // 3: 请求失败
                this.resultStatus = 3
                this.responseBodyStart = time
                this.responseBodyEnd = time
                this.callFailed = time
                // 请求结束
                listener?.callEnd(this)
                // 从缓存中删除
                oKHttpBeanMaps.remove(call)
            }
        }
        // Forwarded after the bean update even when the call is untracked or was just removed.
        okHttpResponseListener?.responseHeadersEnd(call, response)
    }

    /**
     * 响应的响应体开始接收
     */
    override fun responseBodyStart(call: Call?) {
        super.responseBodyStart(call)
        if (call == null) {
            return
        }
        val responseBodyStart = System.currentTimeMillis()
        oKHttpBeanMaps[call]?.run {
            this.responseBodyStart = responseBodyStart
        }
    }

    /**
     * 响应的响应体接收结束
     */
    override fun responseBodyEnd(call: Call?, byteCount: Long) {
        super.responseBodyEnd(call, byteCount)
        if (call == null) {
            return
        }
        val responseBodyEnd = System.currentTimeMillis()
        oKHttpBeanMaps[call]?.run {
            this.responseBodyEnd = responseBodyEnd
            this.responseBodySize = byteCount
        }
        // Forwarded for every call, tracked or not.
        okHttpResponseListener?.responseBodyEnd(call, byteCount)
    }

    /**
     * 请求完成
     */
    override fun callEnd(call: Call?) {
        super.callEnd(call)
        if (call == null) {
            return
        }
        val callEnd = System.currentTimeMillis()
        // Only reached when the error branch of responseHeadersEnd did not already remove the
        // entry, so calls with status 400 or above are never reported a second time as successes.
        oKHttpBeanMaps[call]?.run {
            this.callEnd = callEnd
            // 2: 请求成功
            this.resultStatus = 2
            // 请求结束
            listener?.callEnd(this)
        }
        // 从缓存中删除
        oKHttpBeanMaps.remove(call)
        // A last-resort reset: if the map is still at the cap after this removal, every in-flight
        // entry is dropped and those calls stop being recorded.
        if (oKHttpBeanMaps.size >= MAX_HTTP_COUNT) {
            oKHttpBeanMaps.clear()
        }
    }

    /**
     * 请求失败
     */
    override fun callFailed(call: Call?, ioe: IOException?) {
        super.callFailed(call, ioe)
        if (call == null) {
            return
        }
        val callFailLed = System.currentTimeMillis()
        oKHttpBeanMaps[call]?.run {
            this.callFailed = callFailLed
            this.exception = ioe
            // 判断有异常是不是因为用户取消请求
            this.isCanceled = ioe?.message == CANCEL
            // 异常原因
            this.errorInfo = ioe?.toString()
            // 3: 请求失败
            this.resultStatus = 3
            // 请求结束
            listener?.callFailed(this)
        }
        // 从缓存中删除
        oKHttpBeanMaps.remove(call)
    }

    /**
     * 先获取okhttp请求头里获取到的traceId, 没有时从传入的request请求头中获取
     */
    private fun getTraceId(call: Call?, request: Request? = null): String? {
        // The call's original request header is tried first. If it is null or empty and request is
        // given, that request's header is returned instead. Otherwise the null or empty value is
        // returned unchanged.
        val traceId = call?.request()?.header(SW8)
        val traceIdNot = traceId.isNullOrEmpty()
        if (traceIdNot.not()) {
            return traceId
        }
        return if (request != null) request.header(SW8) else traceId
    }

    /**
     * 添加验证ip地址
     */
    private fun initHostAddress(connection: Connection?, okBean: HxOkHttpStepBean) {
        val hostAddress = okBean.hostAddress
        // Keeps an address already recorded by connectEnd or connectFailed.
        if (hostAddress.isNullOrEmpty().not()) {
            // 已经赋值
            return
        }
        // 配置这个请求ip地址判断
        val inetAddress = connection?.socket()?.inetAddress

        if (inetAddress != null) {
            if (inetAddress.hostAddress.isNullOrEmpty().not()) {
                okBean.hostAddress = inetAddress.hostAddress
            }
            if (inetAddress.hostName.isNullOrEmpty().not()) {
                // domainName is only filled when DNS events did not supply one.
                if (okBean.domainName.isNullOrEmpty()) {
                    okBean.domainName = inetAddress.hostName
                }
            }
            // Overwrites any earlier socket-address text with the InetAddress form, which has no
            // port.
            okBean.inetSocketAddress = inetAddress.toString()
        }
    }

    /**
     * 解析出ip地址
     */
    private fun getHostAddress(inetSocketAddress: InetSocketAddress?): String? {
        // Null when the address is unresolved or missing.
        return inetSocketAddress?.address?.hostAddress
    }

    private fun getOkHttpStepBean(): HxOkHttpStepBean {
        // A new, empty bean is created for each tracked call and is never shared between calls.
        return HxOkHttpStepBean()
    }
}
