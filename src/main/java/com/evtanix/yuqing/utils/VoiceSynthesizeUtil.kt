/*
 * Wraps the speech synthesis session proxy with a stop-then-start helper and a fallback listener.
 * startSynthesize halts any playback in progress, installs the caller's listener or the default
 * one, and then starts synthesis. The default listener only reacts to errors, toasting the
 * library's message or a text looked up in ERROR_CODE.
 */
package com.evtanix.yuqing.utils

import android.content.Context

import com.evtanix.yuqing.common2.ToastUtils
import com.zenvivo.synthesize.library.OnSynthesisListener
import com.zenvivo.synthesize.library.bean.VoiceBean
import com.zenvivo.synthesize.library.middleware.SessionProxy

object VoiceSynthesizeUtil {
    private val defaultListener = object : OnSynthesisListener {
        override fun onSpeakStart() {
        }
        override fun onSpeakPause() {
        }
        override fun onSpeakResume() {
        }
        override fun onSpeakFinish() {
        }
        override fun onSpeakStop() {
        }
        override fun onError(code: Int, msg: String?) {
            // The library's message wins over the code table; an unknown code with no message
            // gives an empty string and no toast.
            val msgError = msg ?: ERROR_CODE[code] ?: ""
            if (msgError.isNotBlank()) {
                ToastUtils.showShort(msgError)
            }
        }
    }

    val ERROR_CODE = mapOf(
        -2001 to "网络状态不可用",
        -2101 to "权限验证未通过",
        -2102 to "申请令牌失败",
        -2104 to "未申请令牌的非法操作",
        -2105 to "服务器忙",
        -2106 to "网络请求超时",
        -2199 to "其他异常",
        -2202 to "音频流错误",
        -2302 to "合成文本为空",
        -2304 to "传输文本数据为空异常",
        -2305 to "语音合成失败"
    )

    fun isSpeakPlaying(): Boolean {
        return SessionProxy.isSpeakPlaying()
    }

    @JvmOverloads
    fun startSynthesize(context: Context, content: String,
                        voiceBean: VoiceBean = VoiceBean(), listener: OnSynthesisListener? = null) {
        if (isSpeakPlaying()) {
            SessionProxy.stopSpeaking()
        }

        // The listener is set on every call, before starting, so each run reports to its own
        // listener, and passing null restores the default.
        SessionProxy.setSynthesisListener(listener ?: defaultListener)
        SessionProxy.startSynthesis(context, content, voiceBean)
    }

    fun stopSynthesize() {
        SessionProxy.stopSpeaking()
    }
}
