/*
 * Times the stages of a page load and reports them to HXEventMonitor under "pageload". Stages are
 * CostStageBean entries in stages, keyed by stage name and stamped with
 * SystemClock.elapsedRealtime() by the start and finish calls. The t1 to t5 stages must run in
 * order: onT1Start wipes old data, and each later start needs the previous stage finished or it
 * wipes everything. postPageLoadCost builds one map from all stages, sends either one error event
 * or one metric per cost, and then clears the stages. Without supportMultiStage(), only the total
 * "tc" metric is recorded, with default buckets and the page as dimension one.
 */
package com.evtanix.android.monitor.launch.monitor

import android.os.SystemClock
import android.text.TextUtils

import com.evtanix.android.monitor.customize.HXEventMonitor
import com.evtanix.android.monitor.customize.monitor.data.IDataMonitor
import com.evtanix.android.monitor.customize.monitor.data.factory.DataMonitorBuilder
import com.evtanix.android.monitor.launch.bean.CostStageBean
import com.evtanix.android.monitor.launch.monitor.interface_.ICostAction
import com.evtanix.android.monitor.launch.monitor.interface_.IStageCollectAction
import com.evtanix.android.monitor.launch.monitor.interface_.IStageEventAction
import com.evtanix.android.monitor.utils.HXMonitorLogger

import org.json.JSONObject

/**
 * 页面加载耗时监控
 *
 * @param pageName 页面名称，如login_activity、settings
 */
class PageLoadCostMonitor constructor(private val pageName: String?) : IStageCollectAction,
    ICostAction,
    IStageEventAction {

    // 应对复杂页面,支持多阶段上报,默认不支持
    private var isSupportMultiStage = false
    /**
     * Per-stage bucket overrides. They stay null unless set after supportMultiStage(), and
     * getBucket then falls back to defaultBucket.
     */
    private var t1Bucket: IntArray? = null
    private var t2Bucket: IntArray? = null
    private var t3Bucket: IntArray? = null
    private var t4Bucket: IntArray? = null
    private var t5Bucket: IntArray? = null
    private var tcBucket: IntArray? = null

    /**
     * Maps each stage name to its record. It is a LinkedHashMap, so the report lists stages and
     * errors in the order each stage was first created. It is cleared by every post, by onT1Start
     * and by a failed order check.
     */
    private val stages = mutableMapOf<String, CostStageBean>()

    /**
     * 存放自定业务bucket
     */
    private var customBuckets = mutableMapOf<String, IntArray>()

    /**
     * One shared fallback array, handed out for every null bucket argument and every unset stage.
     */
    private val defaultBucket: IntArray by lazy {
        intArrayOf(20, 50, 100, 200, 300, 500, 700, 1000, 1500)
    }

    /**
     * 存放维度名称
     */
    private val dimensionNames = arrayOf("", "", "", "")

    /**
     * 存放维度值
     */
    private val dimensionValues = arrayOf("", "", "", "")

    override fun getStage(bizName: String?): CostStageBean? {

        val _bizName = bizName ?: "default"
        return stages[_bizName]
    }

    /**
     * Returns the cost only for a finished stage. -1 means the stage exists but is unfinished, and
     * -2 means there is no such stage.
     */
    override fun getStageCost(bizName: String?): Long {

        getStage(bizName)?.apply {
            if (this.isFinish) {
                return cost
            }

            return -1
        }

        return -2
    }

    /**
     * Finishing a stage that was never started creates it with start equal to end, so its cost is
     * 0. For example, a start at 1000 ms and a finish at 1350 ms give a cost of 350.
     */
    override fun onStageFinished(bizName: String?) {

        val _bizName = bizName ?: "default"
        val stamp = SystemClock.elapsedRealtime()
        (stages[_bizName] ?: CostStageBean(_bizName).apply {
            this.start = stamp
            stages[_bizName] = this
        }).apply {
            this.end = stamp
            this.cost = this.end - this.start
            this.isFinish = true
        }
    }

    /**
     * Only start moves here. An earlier end, cost and isFinish stay until the stage finishes again
     * or the map is cleared.
     */
    override fun onStageStart(bizName: String?) {

        val _bizName = bizName ?: "default"
        val stamp = SystemClock.elapsedRealtime()
        (stages[_bizName] ?: CostStageBean(_bizName).apply { stages[_bizName] = this }).start = stamp
    }

    /**
     * Errors attach only to an existing stage and only when errorType is non-empty; otherwise the
     * call just logs. Repeated calls join with "|", so "net" then "parse" gives "net|parse", and
     * error is joined the same way.
     */
    override fun onStageError(bizName: String?, errorType: String?, error: String?) {

        getStage(bizName)?.takeIf { !errorType.isNullOrEmpty() }?.apply {

            this.errorType = "${this.errorType.orEmpty().takeIf { it.isNotEmpty() }?.run { "$this|" } ?: ""}$errorType"
            this.error = "${this.error.orEmpty().takeIf { it.isNotEmpty() }?.run { "$this|" } ?: ""}$error"

        } ?: HXMonitorLogger.e(
            "pageload",
            "onStageError(){$bizName may not exist, errorType is $errorType}"
        )
    }

    fun isSupportMultiStage() = isSupportMultiStage

    /**
     * This has effect only after supportMultiStage(). A null bucket stores defaultBucket, and
     * getBucket reads these entries for names other than t1 to t5 and tc.
     */
    fun setCustomStageBucket(bizName: String?, bucket: IntArray?) {

        if (!isSupportMultiStage) {
            HXMonitorLogger.w("pageload", "setCustomStageBucket(): multiStage false, use default bucket")
            return
        }

        customBuckets[bizName ?: "default"] = bucket ?: defaultBucket
    }

    /**
     * The name and value setters for dimension one are gated because, outside multi-stage mode,
     * dimension one is always "page" with the page name as its value. Dimensions two to four are
     * stored in either mode.
     */
    fun setDimensionName1(name: String?) {

        if (!isSupportMultiStage) {
            HXMonitorLogger.w(
                "pageload",
                "setDimensionName1(): multiStage false, dimensionName1 is fixed with page"
            )
            return
        }
        dimensionNames[0] = name ?: ""
    }

    fun setDimensionName2(name: String?) {
        dimensionNames[1] = name ?: ""
    }

    fun setDimensionName3(name: String?) {
        dimensionNames[2] = name ?: ""
    }

    fun setDimensionName4(name: String?) {
        dimensionNames[3] = name ?: ""
    }

    fun setDimensionValue1(value: String?) {

        if (!isSupportMultiStage) {
            HXMonitorLogger.w(
                "pageload",
                "setDimensionValue1(): multiStage false, dimensionValue1 is fixed with $pageName"
            )
            return
        }
        dimensionValues[0] = value ?: ""
    }

    fun setDimensionValue2(value: String?) {
        dimensionValues[1] = value ?: ""
    }

    fun setDimensionValue3(value: String?) {
        dimensionValues[2] = value ?: ""
    }

    fun setDimensionValue4(value: String?) {
        dimensionValues[3] = value ?: ""
    }

    /**
     * Drops every stage along with its cost and errors. Buckets, dimensions and the multi-stage
     * flag are kept.
     */
    override fun setDirtyAndClear() {
        stages.clear()
    }

    /**
     * Marks the stage finished with the given cost without touching start or end. This overwrites
     * any cost that was timed.
     */
    override fun setStageCost(bizName: String?, cost: Long) {

        val _bizName = bizName ?: "default"
        (stages[_bizName] ?: CostStageBean(_bizName).apply { stages[_bizName] = this }).apply {
            this.cost = cost
            this.isFinish = true
        }
    }

    /**
     * All six fixed-stage bucket setters share one rule: they are ignored with a warning unless
     * supportMultiStage() was called first, and a null argument stores defaultBucket.
     */
    fun setT1Bucket(bucket: IntArray?) {

        if (!isSupportMultiStage) {
            HXMonitorLogger.w("pageload", "setT1Bucket(): multiStage false, use default bucket")
            return
        }
        t1Bucket = bucket ?: defaultBucket
    }

    fun setT2Bucket(bucket: IntArray?) {

        if (!isSupportMultiStage) {
            HXMonitorLogger.w("pageload", "setT2Bucket(): multiStage false, use default bucket")
            return
        }
        t2Bucket = bucket ?: defaultBucket
    }

    fun setT3Bucket(bucket: IntArray?) {

        if (!isSupportMultiStage) {
            HXMonitorLogger.w("pageload", "setT3Bucket(): multiStage false, use default bucket")
            return
        }
        t3Bucket = bucket ?: defaultBucket
    }

    fun setT4Bucket(bucket: IntArray?) {

        if (!isSupportMultiStage) {
            HXMonitorLogger.w("pageload", "setT4Bucket(): multiStage false, use default bucket")
            return
        }
        t4Bucket = bucket ?: defaultBucket
    }

    fun setT5Bucket(bucket: IntArray?) {

        if (!isSupportMultiStage) {
            HXMonitorLogger.w("pageload", "setT5Bucket(): multiStage false, use default bucket")
            return
        }
        t5Bucket = bucket ?: defaultBucket
    }

    fun setTCBucket(bucket: IntArray?) {

        if (!isSupportMultiStage) {
            HXMonitorLogger.w("pageload", "setTCBucket(): multiStage false, use default bucket")
            return
        }
        tcBucket = bucket ?: defaultBucket
    }

    /**
     * Call this before the bucket and dimension-one setters, which otherwise drop their input.
     * Nothing here turns it off again.
     */
    fun supportMultiStage() {
        isSupportMultiStage = true
    }

    fun onT1Finished() {
        onStageFinished("t1")
    }

    fun onT2Finished() {
        onStageFinished("t2")
    }

    fun onT3Finished() {
        onStageFinished("t3")
    }

    fun onT4Finished() {
        onStageFinished("t4")
    }

    fun onT5Finished() {
        onStageFinished("t5")
    }

    /**
     * t1 opens a new measurement, so stages, costs and errors left from an unposted run are
     * discarded.
     */
    fun onT1Start() {

        // 重复使用,清除历史数据
        release()
        onStageStart("t1")
    }

    /**
     * Each of t2 to t5 needs the previous stage finished, by onStageFinished or setStageCost. If
     * it is not, all stages are cleared, and a following onT2Finished creates t2 afresh with cost
     * 0.
     */
    fun onT2Start() {

        // 校验t1是否已完成
        when (isStageCompleted("t1")) {
            true -> onStageStart("t2")
            else -> {
                HXMonitorLogger.w("pageload", "stage t1 is not completed, stop stage t2")
                setDirtyAndClear()
            }
        }
    }

    fun onT3Start() {

        // 校验t2是否已完成
        when (isStageCompleted("t2")) {
            true -> onStageStart("t3")
            else -> {
                HXMonitorLogger.w("pageload", "stage t2 is not completed, stop stage t3")
                setDirtyAndClear()
            }
        }
    }

    fun onT4Start() {

        // 校验t3是否已完成
        when (isStageCompleted("t3")) {
            true -> onStageStart("t4")
            else -> {
                HXMonitorLogger.w("pageload", "stage t3 is not completed, stop stage t4")
                setDirtyAndClear()
            }
        }
    }

    fun onT5Start() {

        // 校验t4是否已完成
        when (isStageCompleted("t4")) {
            true -> onStageStart("t5")
            else -> {
                HXMonitorLogger.w("pageload", "stage t4 is not completed, stop stage t5")
                setDirtyAndClear()
            }
        }
    }

    /**
     * Because posting always ends with release(), each run is reported at most once. Call it after
     * the last stage is finished.
     */
    fun postPageLoadCost() {

        val data = buildData()

        // 打点信息汇聚有错误信息时,上报错误事件,否则采用性能打点
        if (isContainsErrorInfo()) {
            // If any stage has an error, the whole map, costs included, goes out as one
            // "pageloadError" event and no cost metrics are recorded.
            postPageLoadErrorInfo(data)
        } else {
            postPageLoadInfo(data)
        }

        // 清除打点缓存数据
        release()
    }

    private fun release() {
        setDirtyAndClear()
    }

    /**
     * 获取统计指标bucket
     */
    private fun getBucket(bizName: String?): IntArray {

        // Fixed stage names pick their own field, and other names look in customBuckets. A null
        // result from either falls back to defaultBucket.
        return when {
            TextUtils.equals(bizName, "t1") -> t1Bucket
            TextUtils.equals(bizName, "t2") -> t2Bucket
            TextUtils.equals(bizName, "t3") -> t3Bucket
            TextUtils.equals(bizName, "t4") -> t4Bucket
            TextUtils.equals(bizName, "t5") -> t5Bucket
            TextUtils.equals(bizName, "tc") -> tcBucket
            else -> {
                customBuckets[bizName ?: "default"]
            }
        } ?: defaultBucket
    }

    /**
     * 阶段是否完成
     */
    private fun isStageCompleted(bizName: String?): Boolean {

        val _bizName = bizName ?: "default"
        return stages[_bizName]?.isFinish == true
    }

    /**
     * 构造打点信息
     */
    private fun buildData(): Map<String, Any> {

        return mutableMapOf<String, Any>().apply {
            putAll(buildStageData())
            putAll(buildTCData())
            putAll(buildErrorData())
        }
    }

    /**
     * 构造各阶段耗时信息,不含"tc"阶段
     */
    private fun buildStageData(): Map<String, Any> {

        // Every stage except "tc" contributes its name and cost, whether finished or not. For
        // example, t1 at 120 and t2 at 80 give {t1=120, t2=80}.
        return mutableMapOf<String, Any>().also { data ->

            stages.forEach { entry ->
                if (!TextUtils.equals(entry.key, "tc")) {
                    entry.value?.apply {
                        data[this.name] = this.cost
                    }
                }
            }
        }
    }

    /**
     * 构造总耗时数据
     * "tc"
     */
    private fun buildTCData(): Map<String, Any> {

        return mutableMapOf<String, Any>().also { data ->

            val tcBean = stages["tc"]
            // With no "tc" stage and exactly one other stage, that stage's cost becomes the total,
            // so t1 alone at 120 gives tc=120. With two or more stages and no "tc", no total is
            // added.
            when {

                // 若无tc阶段且仅有一个阶段,以该阶段耗时作为总耗时
                tcBean == null && stages.size == 1 -> stages.forEach { entry ->
                    entry.value?.apply {
                        data["tc"] = cost
                    }
                }

                else -> tcBean?.apply { data["tc"] = this.cost }
            }
        }
    }

    /**
     * 构造阶段错误信息,存在错误异常信息时,仅上传异常信息
     */
    private fun buildErrorData(): Map<String, Any> {

        // Builds comma-joined "stage:text" lists. t1 with errorType "net|parse" plus t2 with "io"
        // give error_type "t1:net|parse,t2:io". Both keys are added only if some stage has an
        // errorType.
        return mutableMapOf<String, Any>()
            .apply {

                var errorTypes = ""
                var errors = ""
                stages.forEach {
                    it.value?.apply {
                        if (!this.errorType.isNullOrEmpty()) {
                            errorTypes = "${errorTypes.takeIf { it.isNotEmpty() }?.run { "$this," } ?: ""}${this.name}:${this.errorType}"
                            errors =
                                "${errors.takeIf { it.isNotEmpty() }?.run { "$this," } ?: ""}${this.name}:${this.error}"
                        }
                    }
                }

                if (errorTypes.isNotEmpty()) {
                    put("error_type", errorTypes)
                    put("error", errors)
                }
            }
    }

    /**
     * 是否存在错误信息
     */
    private fun isContainsErrorInfo(): Boolean {

        if (stages.isEmpty()) return false

        stages.forEach {
            it.value?.apply {
                if (!this.errorType.isNullOrEmpty()) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * 上报页面加载耗时
     */
    private fun postPageLoadInfo(data: Map<String, Any>) {

        // This path is reached only when no stage has an error. isValidate still skips error keys
        // and any non-Long value before the Long cast.
        if (data.isEmpty()) return

        HXMonitorLogger.d("pageload", "post page load info: ${JSONObject(data)}")
        data.forEach {
            it.key.takeIf { key ->
                isValidate(
                    key,
                    it.value
                )
            }?.run { postPageLoadCost(it.key, it.value as Long) }
        }
    }

    /**
     * 上报启动错误信息
     */
    private fun postPageLoadErrorInfo(data: Map<String, Any>) {

        if (data.isEmpty()) return

        HXMonitorLogger.d("pageload", "post page load error info: ${JSONObject(data)}")
        HXEventMonitor.INSTANCE.onEvent("pageload", "pageloadError", data)
    }

    /**
     * 字段是否有效,过虑error_type和error字段,这两个字段为阶段异常信息
     */
    private fun isValidate(key: String, value: Any?): Boolean {

        return !TextUtils.equals(key, "error_type") && !TextUtils.equals(
            key,
            "error"
        ) && value is Long
    }

    /**
     * 上报页面各阶段耗时
     *
     * @param stageName 用作拼接上报指标 ${pageName}_${stageName}
     */
    private fun postPageLoadCost(stageName: String, cost: Long) {

        // Multi-stage mode records each stage as metric "<pageName>_<stage>", for example
        // "login_activity_t2", using that stage's bucket. cost.toInt() keeps only the low 32 bits
        // of the Long.
        if (isSupportMultiStage) {

            HXEventMonitor.INSTANCE.getEventFactory("pageload")?.create(
                DataMonitorBuilder().apply {
                    this.setMetricName("${pageName}_${stageName}")
                    this.setBuckets(getBucket(stageName))
                    setDimensionNames(this)
                }
            )?.run { setDimensionValues(this).record(cost.toInt()) }

        } else if (TextUtils.equals(stageName, "tc")) {

            // Outside multi-stage mode only the total is sent, under the bare name "tc" with
            // defaultBucket, so pages are told apart only by dimension one.
            HXEventMonitor.INSTANCE.getEventFactory("pageload")?.create(
                DataMonitorBuilder().apply {
                    this.setMetricName(stageName)
                    this.setBuckets(defaultBucket)
                    setDimensionNames(this)
                }
            )?.run { setDimensionValues(this).record(cost.toInt()) }
        } else {

            HXMonitorLogger.w(
                "pageload",
                "postPageLoadCost(){ isSupportMultiStage false, stageName: $stageName, don't post }"
            )
        }
    }

    /**
     * 设置维度名称
     */
    private fun setDimensionNames(builder: DataMonitorBuilder) {

        if (dimensionNames.size < 4) {
            HXMonitorLogger.e("pageload", "setDimensionNames(){ dimensionNames size less than 4 }")
            return
        }

        when {
            // 维度一固定为页面名称
            !isSupportMultiStage() -> builder.setDimension1Name("page")
            // Dimension one is named "page" outside multi-stage mode. In multi-stage mode the
            // custom name is used only if non-empty, and otherwise none is set. Names two to four
            // likewise need to be non-empty.
            dimensionNames[0].length > 0 -> builder.setDimension1Name(dimensionNames[0])
        }

        if (dimensionNames[1].length > 0) {
            builder.setDimension2Name(dimensionNames[1])
        }

        if (dimensionNames[2].length > 0) {
            builder.setDimension3Name(dimensionNames[2])
        }

        if (dimensionNames[3].length > 0) {
            builder.setDimension4Name(dimensionNames[3])
        }
    }

    /**
     * 设置维度值
     */
    private fun setDimensionValues(iDataMonitor: IDataMonitor): IDataMonitor {

        if (dimensionValues.size < 4) {
            HXMonitorLogger.e("pageload", "setDimensionValues(){ dimensionValues size less than 4 }")
            return iDataMonitor
        }
        // All four values are always set, with unset ones left as empty strings. Outside
        // multi-stage mode, dimension one carries pageName, or an empty string if it is null.
        return iDataMonitor
            .setDimension1(if (isSupportMultiStage()) dimensionValues[0] else pageName ?: "")
            .setDimension2(dimensionValues[1])
            .setDimension3(dimensionValues[2])
            .setDimension4(dimensionValues[3])
    }
}
