/*
 * Holds a shared default data-market value and a lazily built line of text ending in a tappable
 * "联系我们" link. Tapping the link logs an analytics event and opens the feedback web page.
 */
package com.evtanix.yuqing.data.firstpage

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import androidx.core.content.ContextCompat

import com.evtanix.yuqing.MainApplication
import com.evtanix.yuqing.R
import com.evtanix.yuqing.cbas.CbasUtils
import com.evtanix.yuqing.cbas.RazorID
import com.evtanix.yuqing.myhttp.MyHttpMgr
import com.evtanix.yuqing.utils.Activities
import com.evtanix.yuqing.utils.YQUtils

private val defaultDataMarket = DataMarket()

/**
 * Runs on each tap and opens the page over whichever activity is resumed at that moment.
 */
private val JUMP_TO_CONTACT_US = {
    CbasUtils.postEvent(RazorID.APP_SHOUYE + "lxwm", null)
    Activities.startNativeWebActivity(YQUtils.getResumedActivity(), MyHttpMgr.Instance().getApiFeedback(), "意见反馈", true)
}

/**
 * Built on first read and reused after that; Kotlin's default lazy makes that first build
 * thread-safe.
 */
private val DEFAULT_CONTACT_US_TEXT by lazy {
    SpannableStringBuilder().also {
        it.append("还想要什么数据？请")
        it.append("联系我们", object : ClickableSpan() {
            override fun onClick(widget: View) {
                JUMP_TO_CONTACT_US.invoke()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(MainApplication.getApplication(), R.color.app_link_color)
                // This overrides the line above, so the link is drawn in #739AFF.
                ds.color = Color.parseColor("#739AFF")
            }
        }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
