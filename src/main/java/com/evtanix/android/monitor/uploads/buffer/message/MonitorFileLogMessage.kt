/*
 * Wraps one monitor log entry as a JSON payload plus metadata fields, and converts it to and from
 * the flat JSON string used by the LogMessage cache. build starts an entry from a caller's JSON
 * with the current time. applyLogger later copies user, network, device and score values from a
 * MonitorAppInfoConfig, and getLogMessageContent merges everything into one JSON string. parse
 * turns that string back into an entry by reading the same keys, so the key constants must match
 * on both sides.
 */
package com.evtanix.android.monitor.uploads.buffer.message

import androidx.annotation.Keep
import c.k.a.a.b.a.cache.LogMessage
import c.k.a.a.b.a.config.AppInfoConfig
import com.monitor.android.core.elk.common.time.TimeProvider
import com.evtanix.android.monitor.uploads.config.MonitorAppInfoConfig
import com.evtanix.android.monitor.utils.HXDateUtils
import org.json.JSONException
import org.json.JSONObject

@Keep
class MonitorFileLogMessage : LogMessage() {
    /**
     * Caller's payload, kept unmodified, since getLogMessage appends the metadata to a copy.
     */
    private var message: JSONObject = JSONObject()
    /**
     * Epoch milliseconds, written out as a formatted string under logtime and read back through
     * HXDateUtils in parse.
     */
    private var logTime = 0L
    private var traceId: String? = null
    private var net: String? = null
    private var userId: String? = null
    private var uid: String? = null
    private var uuid: String? = null
    private var module: String? = null
    private var perfScore: Int = 0

    companion object {
        private const val USER_ID = "userId"
        private const val NET = "net"
        private const val TRACE_ID = "trace_id"
        private const val U_ID = "u_id"
        private const val LOG_TIME = "logtime"
        private const val MODULE = "module"
        private const val UUID = "d_uuid"
        private const val PERF_SCORE = "perf_score"

        /**
         * net, userId, uid, uuid and perfScore stay unset until applyLogger runs.
         */
        fun build(message: JSONObject, module: String, traceId: String? = null): MonitorFileLogMessage {
            return MonitorFileLogMessage().also { log ->
                log.message = message
                log.traceId = traceId
                log.module = module
                log.logTime = TimeProvider.getInstance().currentTimeMillis()
            }
        }

        fun parse(message: String?): MonitorFileLogMessage? {
            if (message == null) {
                return null
            }

            // Malformed text yields null instead of an exception, so callers must handle a null
            // entry.
            val jsonObject = try {
                JSONObject(message)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }

            return if (jsonObject != null) {
                MonitorFileLogMessage().also { log ->
                    log.logTime = HXDateUtils.INSTANCE.parse(jsonObject.optString(LOG_TIME))
                    log.message = jsonObject
                    // optString yields an empty string for a missing key, so absent fields come
                    // back empty rather than null.
                    log.traceId = jsonObject.optString(TRACE_ID)
                    log.net = jsonObject.optString(NET)
                    log.userId = jsonObject.optString(USER_ID)
                    log.uid = jsonObject.optString(U_ID)
                    log.module = jsonObject.optString(MODULE)
                    log.uuid = jsonObject.optString(UUID)
                    log.perfScore = jsonObject.optInt(PERF_SCORE)
                }
            } else {
                null
            }
        }
    }

    private fun appendKeyValue(jsonObject: JSONObject, key: String, value: Any?) {
        try {
            // JSONObject.put with a null value removes the key, so null becomes an empty string
            // and every metadata key stays present in the output.
            jsonObject.put(key, value ?: "")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 返回被追加字断的日志
     */
    fun getLogMessage(): JSONObject {
        // Re-parsing the string makes a copy, so the stored payload never changes. Payload keys
        // with the same names are overwritten; for example, {"a":1} with module "net" gives
        // {"a":1,"module":"net",...}.
        val data = JSONObject(message.toString())
        appendKeyValue(data, LOG_TIME, HXDateUtils.INSTANCE.format(logTime))
        appendKeyValue(data, USER_ID, userId)
        appendKeyValue(data, U_ID, uid)
        appendKeyValue(data, TRACE_ID, traceId)
        appendKeyValue(data, NET, net)
        appendKeyValue(data, MODULE, module)
        appendKeyValue(data, UUID, uuid)
        appendKeyValue(data, PERF_SCORE, perfScore)
        return data
    }

    override fun getLogMessageContent(): String {
        return getLogMessage().toString()
    }

    override fun applyLogger(appInfoConfig: AppInfoConfig?) {
        // Other AppInfoConfig types, and null, leave the fields unchanged.
        if (appInfoConfig is MonitorAppInfoConfig) {
            with(appInfoConfig) {
                // The labelled this is needed because inside with() the bare names refer to the
                // config's own properties.
                this@MonitorFileLogMessage.userId = this.userId
                this@MonitorFileLogMessage.net = this.net
                this@MonitorFileLogMessage.uid = this.uid
                this@MonitorFileLogMessage.uuid = this.uuId
                this@MonitorFileLogMessage.perfScore = this.perfScore
            }
        }
    }
}
