/*
 * Sends a device's base info to the monitor server as an encrypted JSON POST. request() gets an
 * AES key from the uuid and caps it at 16 characters. It encrypts that key with the caller's RSA
 * public key and the base info with AES/CBC, then packs both with the ids and md5 into a
 * BaseInfoRequestBean. The bean is serialized and posted to the base-info URL, with one retry on
 * transport error. Any failed step is logged and ends the upload with nothing sent.
 */
package com.evtanix.android.monitor.baseinfo

import com.evtanix.android.monitor.HXMonitorUrlManager
import com.evtanix.android.monitor.baseinfo.bean.BaseInfoRequestBean
import com.evtanix.android.monitor.baseinfo.bean.RequestParamBean
import com.evtanix.android.monitor.uploads.client.bean.BaseResponseBean
import com.evtanix.android.monitor.uploads.client.bean.RequestBean
import com.evtanix.android.monitor.utils.HXDateUtils
import com.evtanix.android.monitor.utils.HXGsonUtils
import com.evtanix.android.monitor.utils.HXMonitorLogger
import com.evtanix.android.monitor.utils.HXMonitorTools
import com.evtanix.android.monitor.utils.encrypt.HXAESEncryptUtils
import com.evtanix.android.monitor.utils.encrypt.HXRESAEncryptUtils
import com.evtanix.android.monitor.utils.request.OkHttpUtils
import com.evtanix.android.monitor.utils.request.callback.GSonCallback
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

internal class BaseInfoUploadRequest(private val requestParam: RequestParamBean) {

    /**
     * Built on first use, so creating this object does not yet fetch the shared client.
     */
    private val client: OkHttpClient by lazy {
        OkHttpUtils.getHttpClient()
    }

    /**
     * Returns null when the configured base-info URL cannot be parsed; request() treats that as a
     * failure and sends nothing.
     */
    private fun createRequest(content: String): Request? {
        val urlManager: HXMonitorUrlManager = HXMonitorUrlManager.getInstance()
        val httpUrl = HttpUrl.parse(urlManager.baseInfoUploadUrl) ?: return null
        // The reqid value comes from a separate call to the key helper with the same uuid, not
        // from the key returned by getRandomAesKey.
        val url = httpUrl.newBuilder()
                .addQueryParameter(REQUEST_ID,
                        HXMonitorTools.getRandomAESEncryptKey(requestParam.uuid))
                .build()
        return Request.Builder()
                .url(url)
                .post(RequestBody.create(MediaType.parse(JSON_TYPE), content)).build()
    }

    private fun createRequestBean(content: String): BaseInfoRequestBean {
        val requestBean = BaseInfoRequestBean()
        requestBean.content = content
        requestBean.appId = requestParam.appId
        requestBean.uuid = requestParam.uuid
        requestBean.keyId = requestParam.keyId
        requestBean.baseMd5 = requestParam.md5
        return requestBean
    }

    /**
     * A transport error re-enqueues the same request with needRetry false, so there are at most
     * two attempts; a server reply that is not a success is only logged and never retried.
     */
    private fun enqueue(request: Request, needRetry: Boolean) {
        client.newCall(request).enqueue(object : GSonCallback<BaseResponseBean<Any>>() {
            override fun onError(e: Exception?) {
                HXMonitorLogger.e(TAG, "enqueue->e${e?.message}")
                if (needRetry) {
                    enqueue(request, false)
                }
            }

            override fun onSuccess(data: BaseResponseBean<Any>?) {
                if (data != null && data.isSuccess) {
                    HXMonitorLogger.d(TAG, "enqueue->onSuccess")
                } else {
                    HXMonitorLogger.e(TAG,
                            "enqueue->fail, code:${data?.statusCode}, " +
                                    "msg:${data?.statusMessage}")
                }
            }
        })
    }

    /**
     * Length counts characters: a 24-character key keeps its first 16, while a key of 16 or fewer
     * is returned unchanged.
     */
    private fun getRandomAesKey(): String {
        var aesEncryptKey = HXMonitorTools.getRandomAESEncryptKey(requestParam.uuid)
        val length = aesEncryptKey.length
        if (length > MAX_KEY_SIZE) {
            aesEncryptKey = aesEncryptKey.substring(0, 16)
        }
        return aesEncryptKey
    }

    fun request() {
        HXMonitorLogger.d(TAG, "start send base info")
        val aesKey = getRandomAesKey()
        val publicKey = requestParam.publicKey
        // The plain AES key travels only in RSA-encrypted form with PKCS#1 padding; a null result
        // stops the upload.
        val aesKeyEncrypt = HXRESAEncryptUtils.encrypt(aesKey.toByteArray(), publicKey, RSA_PCK)
        if (aesKeyEncrypt == null) {
            HXMonitorLogger.e(TAG, "request->aesKeyEncrypt == null")
            return
        }

        val content = requestParam.baseInfo
        // The base info is encrypted with the plain key from above, and the returned string
        // becomes the bean's content.
        val base64 = HXAESEncryptUtils
                .encrypt(content?.toByteArray(), aesKey, CBC_PKCS5_PADDING)
        if (base64 == null) {
            HXMonitorLogger.e(TAG, "request->aes encrypt error,base64 == null")
            return
        }
        val requestBean = createRequestBean(base64)
        // The wrapped key and send time are added after the shared fields so the serialized JSON
        // carries them.
        requestBean.aKey = aesKeyEncrypt
        requestBean.logTime = HXDateUtils.INSTANCE.getCurrentTime()
        val info = HXGsonUtils.obj2String(requestBean)
        val request = createRequest(info)
        if (request == null) {
            HXMonitorLogger.e(TAG, "request->create request == null")
            return
        }
        // The first attempt allows a single retry.
        enqueue(request, true)
    }

    companion object {
        private const val TAG = "Monitor.BaseInfo"
        private const val JSON_TYPE = "application/json;charset=utf-8"
        //key最大的字节数
        private const val MAX_KEY_SIZE = 16
        private const val REQUEST_ID = "reqid"
        private const val RSA_PCK = "RSA/None/PKCS1Padding"
        private const val CBC_PKCS5_PADDING = "AES/CBC/PKCS5Padding"

    }
}
