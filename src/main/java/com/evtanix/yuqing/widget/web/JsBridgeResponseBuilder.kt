/*
 * Builds JSON replies for the JS bridge. A status call writes code and msg, and the last status
 * call wins. appendToData and setData add more keys, and build adds the data object when data is
 * set, then returns the same JSONObject.
 */
package com.evtanix.yuqing.widget.web

import org.json.JSONObject

class JsBridgeResponseBuilder() {
    companion object {
        const val CODE = "code"
        const val MSG = "msg"
        const val DATA = "data"
        // 成功
        const val SUCCESS_CODE = "1"
        const val SUCCESS_MSG = "成功"
        // 失败
        const val FAIL_CODE = "0"
        const val FAIL_MSG = "失败"
        // 取消
        const val CANCEL_CODE = "20000"
        const val CANCEL_MSG = "取消"
        // 未找到方法
        const val METHOD_NOT_FOUND_CODE = "-1"
        const val METHOD_NOT_FOUND_MSG = "方法未找到"

        fun newBuild(): JsBridgeResponseBuilder {
            return JsBridgeResponseBuilder()
        }
    }

    /**
     * build returns this same instance, so calls made after build still change the returned
     * object.
     */
    val json = JSONObject()
    var data: JSONObject? = null

    fun success(): JsBridgeResponseBuilder {
        json.put(CODE, SUCCESS_CODE)
        json.put(MSG, SUCCESS_MSG)
        return this
    }

    fun cancel(): JsBridgeResponseBuilder {
        json.put(CODE, CANCEL_CODE)
        json.put(MSG, CANCEL_MSG)
        return this
    }

    /**
     * org.json removes a key when put is given null, so failed(null) leaves no msg key at all.
     */
    fun failed(msg: String? = FAIL_MSG): JsBridgeResponseBuilder {
        json.put(CODE, FAIL_CODE)
        json.put(MSG, msg)
        return this
    }

    fun methodNotFound(): JsBridgeResponseBuilder {
        json.put(CODE, METHOD_NOT_FOUND_CODE)
        json.put(MSG, METHOD_NOT_FOUND_MSG)
        return this
    }

    /**
     * Writes at the top level of the reply, not inside the data node. A null value removes the
     * key.
     */
    fun appendToData(key: String, value: Any?): JsBridgeResponseBuilder {
        json.put(key, value)
        return this
    }

    fun setData(value: String?): JsBridgeResponseBuilder {
        json.put(DATA, value)
        return this
    }

    /**
     * data 不为空时写入 data 节点后返回
     */
    fun build(): JSONObject {
        // Runs last, so a non-null data object replaces any string stored earlier by setData.
        data?.let {
            json.put(DATA, it)
        }
        return json
    }
}
