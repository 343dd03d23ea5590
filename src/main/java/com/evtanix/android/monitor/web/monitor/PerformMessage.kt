package com.evtanix.android.monitor.web.monitor

import org.json.JSONObject

/**
 * type takes the values 0 to 4 set by PerformDataPacker, and id carries the traceId.
 */
data class PerformMessage(val type: Int, val id: String, val msg: JSONObject) {
    /**
     * @return string data to print as log
     */
    override fun toString(): String {
        return "type:$type\ntraceId:$id\nmsg:$msg"
    }
}
