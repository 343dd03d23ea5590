/*
 * Sends a batch of log text to the configured server with hybrid encryption, and leaves the shape
 * of the request body to subclasses. post makes a random AES key and encrypts that key with the
 * configured RSA public key. It gzips the message and AES-encrypts it, then lets createRequestBean
 * wrap the result and fills in the app, key, device, checksum and time fields. The bean is
 * serialized with Gson and sent as an asynchronous JSON POST that carries a random reqid query
 * parameter. Failures before sending, and the server's reply, reach the caller through
 * IUploadCallback.
 */
package com.evtanix.android.monitor.uploads.client

import com.evtanix.android.monitor.uploads.client.bean.BaseResponseBean
import com.evtanix.android.monitor.uploads.client.bean.RequestBean
import com.evtanix.android.monitor.utils.HXDateUtils
import com.evtanix.android.monitor.utils.HXGZipUtils
import com.evtanix.android.monitor.utils.HXGsonUtils
import com.evtanix.android.monitor.utils.HXMonitorLogger
import com.evtanix.android.monitor.utils.HXMonitorTools
import com.evtanix.android.monitor.utils.encrypt.HXAESEncryptUtils
import com.evtanix.android.monitor.utils.encrypt.HXRESAEncryptUtils
import com.evtanix.android.monitor.utils.request.OkHttpUtils
import com.evtanix.android.monitor.utils.request.callback.GSonCallback
import com.evtanix.android.monitor.utils.request.exception.EncryptErrorException
import com.evtanix.android.monitor.utils.request.exception.ServerErrorException
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

abstract class UploadClient(private val config: IUploadClientConfig) : IUploadClient {
    /**
     * Shared client from OkHttpUtils, obtained once at construction.
     */
    private var okHttpClient: OkHttpClient? = null

    init {
        okHttpClient = OkHttpUtils.getHttpClient()
    }

    companion object {
        private const val TAG = "Monitor.UploadClient"

        /**
         * 算法/模式/补码方式
         */
        private const val CBC_PKCS5_PADDING = "AES/CBC/PKCS5Padding"
        private const val RSA_PCK = "RSA/None/PKCS1Padding"
        private const val REQUEST_ID = "reqid"
        private const val JSON_TYPE = "application/json;charset=utf-8"
        /**
         * Number of characters kept from the random key; with an ASCII key, 16 characters are 16
         * bytes, which is an AES-128 key size.
         */
        private const val MAX_KEY_SIZE = 16
    }

    private fun createAesKey(): String {
        var aesKey = HXMonitorTools.getRandomAESEncryptKey(config.getUuid())
        // Longer keys are cut; for example, a 32-character value keeps its first 16 characters,
        // and shorter values are returned as they are.
        if (aesKey.length > MAX_KEY_SIZE) {
            aesKey = aesKey.substring(0, MAX_KEY_SIZE)
        }
        return aesKey
    }

    private fun createRequest(json: String): Request? {
        // HttpUrl.parse returns null for a malformed URL, and post then reports a
        // ServerErrorException.
        val url = HttpUrl.parse(config.getUrl())
        if (url != null) {
            // The request id comes from the same random generator as the AES key but is a separate
            // value.
            val requestId = HXMonitorTools.getRandomAESEncryptKey(config.getUuid())
            val newUrl = url.newBuilder()
                .addQueryParameter(REQUEST_ID, requestId)
                .build()
            val body = RequestBody.create(MediaType.parse(JSON_TYPE), json)
            return Request.Builder().url(newUrl).post(body).build()
        }
        return null
    }

    /**
     * Subclasses choose the bean type and where the encrypted content goes; post sets the shared
     * fields afterward.
     */
    abstract fun createRequestBean(requestContent: String): RequestBean

    private fun zipAndEncrypt(messageBody: String, aesKey: String?): String? {
        // Kotlin's toByteArray encodes as UTF-8.
        val messageByte = messageBody.toByteArray()
        val zipByte = HXGZipUtils.gZip(messageByte)
        // Failed or empty compression is reported as null, so post fails with
        // EncryptErrorException before encrypting.
        return if (zipByte == null || zipByte.isEmpty()) {
            null
        } else {
            HXAESEncryptUtils.encrypt(zipByte, aesKey, CBC_PKCS5_PADDING)
        }
    }

    override fun post(message: String, callback: IUploadCallback) {
        // Uploads only when the config supplies a base MD5; otherwise nothing is sent.
        config.getBaseMd5()?.let {
            post(message, it, callback)
        }
    }

    override fun post(message: String, baseMd5: String?, callback: IUploadCallback) {
        HXMonitorLogger.d(TAG, "start upload message")

        // 创建随机的AES密钥
        val aesKey = createAesKey()
        // RSA加密AES密钥
        val aesKeyEncrypt = HXRESAEncryptUtils.encrypt(aesKey.toByteArray(), config.getPublicKey(), RSA_PCK)
        // Each early return calls onFailure once, before any network work.
        if (aesKeyEncrypt == null) {
            callback.onFailure(EncryptErrorException("post->aesKeyEncrypt == null"))
            return
        }

        // 压缩后AES加密
        val base64Data = zipAndEncrypt(message, aesKey)
        if (base64Data == null) {
            callback.onFailure(EncryptErrorException("post->zipAndEncrypt fail"))
            return
        }

        val requestBean = createRequestBean(base64Data)
        requestBean.apply {
            appId = config.getAppId()
            keyId = config.getKeyId()
            uuid = config.getUuid()
            this.baseMd5 = baseMd5
            // The AES key travels RSA-encrypted alongside the data, so only the holder of the
            // matching private key can recover it.
            this.aKey = aesKeyEncrypt
            logTime = HXDateUtils.INSTANCE.getCurrentTime()
        }

        val requestStr = HXGsonUtils.obj2String(requestBean)
        val request = createRequest(requestStr)
        if (request == null) {
            HXMonitorLogger.e(TAG, "post -> request == null")
            callback.onFailure(ServerErrorException("post request == null"))
            return
        }
        // enqueue returns at once, and the outcome arrives later through GSonCallback.
        okHttpClient?.newCall(request)?.enqueue(object : GSonCallback<BaseResponseBean<Any>>() {
            override fun onSuccess(response: BaseResponseBean<Any>?) {
                // A parsed reply counts as success only when isSuccess holds. Otherwise its status
                // code and message go into the ServerErrorException, and a missing body gets its
                // own error.
                if (response != null && response.isSuccess()) {
                    callback.onSuccess()
                } else if (response != null) {
                    callback.onFailure(ServerErrorException("request failed, code:${response.statusCode}, message:${response.statusMessage}"))
                } else {
                    callback.onFailure(ServerErrorException("response == null"))
                }
            }

            override fun onError(e: java.lang.Exception) {
                callback.onFailure(e)
            }
        })
    }
}
