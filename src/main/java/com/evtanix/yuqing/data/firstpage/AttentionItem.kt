/*
 * Models one attention feed entry and derives its display values. getSpannedContent builds the
 * styled text, getTextColorAndBgColor and getType map the trimmed event_type to colors and a
 * label, and onClickAction handles taps. Colors are resolved through
 * MainApplication.getApplication(), so that application must be available whenever these methods
 * run.
 */
package com.evtanix.yuqing.data.firstpage

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.evtanix.yuqing.MainApplication
import com.evtanix.yuqing.R
import com.evtanix.yuqing.cbas.CbasUtils
import com.evtanix.yuqing.cbas.RazorID
import com.evtanix.yuqing.utils.Activities

data class AttentionItem(val display_time: String? = "",
                         val event_type: String? = "",
                         val event_type_label: String? = "",
                         val label_font_color: String? = "",
                         val label_bg_color: String? = "",
                         val org_id: String? = "",
                         val name: String? = "",
                         val content: String? = "",
                         val business_key: String? = "",
                         val risk_type: String? = "",
                         val risk_type_desc: String? = "",
                         val inside_story_type: String? = "",
                         val scheme_url: String? = "",
                         val url: String? = "",
                         val publish_time: String? = "",
                         val onClickAction: (Context, String?) -> Unit = { context, scheme ->
                             Activities.startSchemePage(context,scheme)
                             val eventIDFromSchemurl =
                                 CbasUtils.getEventIDFromSchemurl(scheme)
                             if (!TextUtils.isEmpty(eventIDFromSchemurl)) {
                                 // The tracking event is posted only when a non-empty event ID
                                 // comes back from the scheme, and its ID is RazorID.APP_SHOUYE
                                 // followed by that extracted ID.
                                 CbasUtils.postEvent(RazorID.APP_SHOUYE + eventIDFromSchemurl, null)
                             }
                         }){


    // Returns name plus a space, styled with a MediaWeightColorSpan in the primary color, followed
    // by unstyled content; e.g. name "A" and content "B" give "A B" with the span covering "A ".
    fun getSpannedContent(): CharSequence {
        val spannableStringBuilder = SpannableStringBuilder()
        // A null or blank name adds nothing, so the result is just the content.
        if (!name.isNullOrBlank()) {
            //相关机构
            spannableStringBuilder.append(
                name + " ", MediaWeightColorSpan(
                ContextCompat.getColor(
                    MainApplication.getApplication(),
                    R.color.app_primary_color
                )
            ), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // Null content becomes empty, so with both fields empty the builder is empty;
        // SPAN_EXCLUSIVE_EXCLUSIVE above keeps this text out of the span.
        spannableStringBuilder.append(content.orEmpty())
        return spannableStringBuilder
    }

    // 获取不同类型的背景颜色和文字颜色
    fun getTextColorAndBgColor(): Pair<Int,Int> {
        // Trimming lets " 1 " match; types 1 to 3 share the primary text color on red, 4 uses the
        // link color on blue, and null or any other value gives Pair(0,0).
        return when (event_type?.trim()){
            "1" -> {
                //风险
                Pair(ContextCompat.getColor(MainApplication.getApplication(),R.color.app_primary_color),
                    ContextCompat. getColor(MainApplication.getApplication(),R.color.bg_first_page_attentionr_red))
            }
            "2" -> {
                //预警
                Pair(ContextCompat.getColor(MainApplication.getApplication(),R.color.app_primary_color),
                    ContextCompat. getColor(MainApplication.getApplication(),R.color.bg_first_page_attentionr_red))
            }
            "3" -> {
                //内幕
                Pair(ContextCompat.getColor(MainApplication.getApplication(),R.color.app_primary_color),
                    ContextCompat. getColor(MainApplication.getApplication(),R.color.bg_first_page_attentionr_red))
            }
            "4" -> {
                //数据
                Pair(ContextCompat.getColor(MainApplication.getApplication(),R.color.app_link_color),
                    ContextCompat. getColor(MainApplication.getApplication(),R.color.bg_first_page_attentionr_blue))
            }
            else -> Pair(0,0)
        }
    }

    // 获取事件类型
    fun getType(): String {
        // Uses the same trimmed codes as the color mapping; null or unknown types give an empty
        // label.
        return when (event_type?.trim()){
            "1" -> "风险"
            "2" -> "预警"
            "3" -> "内幕"
            "4" -> "数据"
            else -> ""
        }
    }
}
