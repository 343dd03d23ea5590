/*
 * Sends a JSON string by HTTP POST and reports whether the server accepted it. postJson writes the
 * body, treats any status other than 200 as failure, then reads the whole reply and hands it to
 * isResponseSuccess, which requires a JSON object whose code field is 0. Network and URL errors
 * are logged and turn into false, while any other Throwable still disconnects but is rethrown.
 */
package com.evtanix.performancemonitor.utils

import com.evtanix.performancemonitor.PMLog
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.ProtocolException
import java.net.URL

object HttpURLConnectionUtil {
    private const val MAX_READ_TIMEOUT = 3000
    private const val MAX_CONNECT_TIMEOUT = 10000

    private const val CONTENT_TYPE = "Content-Type"
    /** Json数据类型 */
    private const val CONTENT_TYPE_JSON = "application/json; charset=UTF-8"

    fun postJson(url: String, json: String?): Boolean {
        var connection: HttpURLConnection? = null
        var datas: DataOutputStream? = null
        return try {
            connection = URL(url).openConnection() as HttpURLConnection
            // 设置请求方式
            connection.requestMethod = "POST"
            connection.addRequestProperty(CONTENT_TYPE, CONTENT_TYPE_JSON)
            // 设置读取及连接服务器超时时间，单位：毫秒
            connection.readTimeout = MAX_READ_TIMEOUT
            connection.connectTimeout = MAX_CONNECT_TIMEOUT
            // 设置是否向HttpURLConnection输出
            connection.doOutput = true

            // 设置是否从HttpURLConnection读入
            connection.doInput = true
            // 不允许使用缓存
            connection.useCaches = false

            datas = DataOutputStream(connection.outputStream)
            // Kotlin's toByteArray defaults to UTF-8, which matches the charset declared in the
            // Content-Type header.
            datas.write(json?.toByteArray())
            datas.flush()
            datas.close()

            // Only exactly 200 passes, so a 201 or 204 also returns false without the body being
            // read.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                // 报错，关闭连接直接返回
                connection.disconnect()
                false
            } else {
                val bufferedReader = BufferedReader(InputStreamReader(connection.inputStream))
                var line: String?
                val sb = StringBuilder()
                // Lines are joined without their line breaks, which the JSON parser tolerates.
                while (bufferedReader.readLine().also { line = it } != null) {
                    //读到数据
                    sb.append(line)
                }
                bufferedReader.close()
                val result = sb.toString()
                val isSuccess = isResponseSuccess(result)
                connection.disconnect()
                isSuccess
            }
        } catch (e: MalformedURLException) {
            PMLog.e("HX_CRASH_NETWORK", "MalformedURLException: " ,e)
            connection?.disconnect()
            false
        } catch (e: ProtocolException) {
            PMLog.e("HX_CRASH_NETWORK", "ProtocolException: " , e)
            connection?.disconnect()
            false
        } catch (e: IOException) {
            PMLog.e("HX_CRASH_NETWORK", "NetWork IOException: " ,e)
            connection?.disconnect()
            false
        } catch (throwable: Throwable) {
            // Unexpected errors such as runtime exceptions still release the connection before
            // they propagate to the caller.
            connection?.disconnect()
            throw throwable
        }

    }

    private fun isResponseSuccess(response: String?): Boolean {
        var isSuccess = false
        if (response == null) {
            PMLog.e("HX_CRASH_NETWORK", "response == null")
        } else {
            try {
                val jsonObject = JSONObject(response)
                // A missing or non-numeric code yields -1, so {"code":0} succeeds while {"code":1}
                // or {"msg":"ok"} fails.
                val resultCode = jsonObject.optInt("code", -1)
                if (resultCode == 0) {
                    isSuccess = true
                }
            } catch (e: JSONException) {
                // A body that is not a JSON object, such as an empty reply, is logged and counts
                // as failure.
                PMLog.e("HX_CRASH_NETWORK", "JSONException: ", e)
            }
        }
        return isSuccess
    }
}
