/*
 * Builds metric names with dashes turned to underscores: "load-time".metricName("http") gives
 * "apm_client_http_load_time", and a null name gives "-".
 */
package com.evtanix.android.monitor.customize

// 指标名前缀
private const val METRIC_NAME_PRE = "apm_client_"

fun String?.metricName(module: String? = "-"): String {
    if (this == null) {
        return "-"
    }
    if (this.startsWith(METRIC_NAME_PRE)) {
        return this.metricReplace()
    }
    return "$METRIC_NAME_PRE${module}_$this".metricReplace()
}

fun String.metricReplace(): String {
    return this.replace("-", "_")
}
