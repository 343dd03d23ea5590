/*
 * Adapts a JSON HTTP callback to an optional MyHttpHandler for payment requests. Start and success
 * pass straight through. A failure whose body parses as JSON is read again for an error code and
 * message, and may be forwarded as a success.
 */
package com.evtanix.yuqing.myhttp.callback

import com.evtanix.yuqing.http.listener.JsonCallbackWrapper
import com.evtanix.yuqing.myhttp.MyHttpHandler
import org.json.JSONException
import org.json.JSONObject

/**
 *  @Description: 支付结果继承，单独处理
 */
class JsonPayCallback(private val handler: MyHttpHandler?) : JsonCallbackWrapper() {

    override fun callStart() {
        handler?.onStart()
    }

    override fun callSuccess(respString: String?, respJson: JSONObject?) {
        handler?.onSuccess(respString, respJson)
    }

    override fun callFailure(code: Int, msg: String?, resp: String?) {
        if (!resp.isNullOrBlank()) {
            var errMsg = msg
            // A body that is not valid JSON is reported with the original code and message, and
            // the method returns at once.
            val json = try {
                JSONObject(resp)
            } catch (e: JSONException) {
                handler?.onFailure(code, msg)
                return
            }
            // The code comes from errorcode, falling back to errno. The message keeps a non-blank
            // msg argument first, then the body's msg field, then its error field.
            var errorcode = json.optString("errorcode")
            if (errorcode.isNullOrBlank()) {
                errorcode = json.optString("errno")
            }
            if (errMsg.isNullOrBlank()) {
                errMsg = json.optString("msg")
            }
            if (errMsg.isNullOrBlank()) {
                errMsg = json.optString("error")
            }
            if (errorcode != "0" && !(errorcode == "1" && json.optString("error").isNotBlank())) {
                // A code that is empty or not numeric becomes -1, e.g. errorcode "E5" gives
                // onFailure(-1, errMsg).
                handler?.onFailure(errorcode?.toIntOrNull() ?: -1, errMsg)
            } else {
                //errorcode为0，或为1且带有error信息时按成功处理
                handler?.onSuccess(resp, JSONObject(resp))
            }
        } else {
            handler?.onFailure(code, msg)
        }
    }
}
