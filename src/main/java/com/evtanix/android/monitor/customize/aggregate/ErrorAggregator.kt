/*
 * Turns each event into a JSON object of its custom fields plus the event id, wraps it with the
 * module in a MonitorFileLogMessage and pushes it to the upload service; with no service the
 * message is dropped.
 */
package com.evtanix.android.monitor.customize.aggregate

import c.k.a.a.b.a.cache.LogMessage
import com.evtanix.android.monitor.customize.monitor.error.IErrorMonitor
import com.evtanix.android.monitor.uploads.IUploadService
import com.evtanix.android.monitor.uploads.buffer.message.MonitorFileLogMessage
import com.evtanix.android.monitor.utils.HXMonitorLogger
import org.json.JSONException
import org.json.JSONObject

class ErrorAggregator(private val uploadService: IUploadService<LogMessage>?) : IErrorMonitor {
    companion object {

        // 事件名称
        private const val EVENT_ID = "event_id"

    }

    override fun onEvent(module: String, eventId: String, eventCust: Map<String, Any?>?) {
        try {
            HXMonitorLogger.d("Monitor.Event", "$module $eventId onEvent")
            val jsonObject = if (eventCust != null) JSONObject(eventCust) else JSONObject()
            // This is written after the custom fields, so an "event_id" key in eventCust is
            // replaced by eventId.
            jsonObject.put(EVENT_ID, eventId)
            uploadService?.push(MonitorFileLogMessage.build(jsonObject, module))
        } catch (e: JSONException) {
            HXMonitorLogger.printErrStackTrace("Monitor.Event", e, e.message)
        }
    }

}
