/*
 * Describes one small home-page module: its title, texts, nested content and stock lists, plus a
 * click handler. The default onClickAction first opens the scheme URL. It then fires an analytics
 * event only when the URL has a non-empty eventId query parameter. Last, it records a click tagged
 * with the plate name, or with an empty string when that is null. getSpannedContent turns the
 * module title into a styled CharSequence.
 */
package com.evtanix.yuqing.data.firstpage

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import androidx.annotation.Keep
import com.evtanix.yuqing.statistics.AnalyticsTracker
import com.evtanix.yuqing.statistics.EventTracker
import com.evtanix.yuqing.statistics.StatsEvents
import com.evtanix.yuqing.utils.AppNavigator
import com.evtanix.yuqing.utils.ResourceUtils
import com.evtanix.yuqing.utils.CommonUtils2

/**
 * 首页小模块数据定义
 */
@Keep
data class HomePageSubModuleData(
    val sub_module_type:Int? = 0, //子模块类别
    val icon:String? = "",
    val sub_title:String? = "", //模块名称
    val scheme_url:String? = "", //跳转链接
    val desc:String? = "", //描述
    val tip_content:String? = "", //提示内容
    val btn_name:String? = "", //按钮名称
    val list:List<HomePageSubContent>? = emptyList(),//子内容列表
    val stock_info_list:List<StockInfo>? = emptyList(),//股票信息列表
    val onClickAction: ((context: Context, schemeUrl: String?, plateName: String?) -> Unit)? = { mContext, schemeUrl, plateName ->
        AppNavigator.openScheme(mContext, schemeUrl)
        val eventId = CommonUtils2.getQueryParam(schemeUrl, "eventId")
        if (!TextUtils.isEmpty(eventId)) {
            // The event name is the shared prefix joined with the eventId value.
            AnalyticsTracker.trackEvent(StatsEvents.PREFIX + eventId, null)
        }
        EventTracker.trackClick(StatsEvents.KC_DA_KCSHOUYE_FUNCLIST_LISTRUKOU, plateName ?: "")
    }
){
    fun getSpannedContent(performanceColor: Int) :CharSequence{
        val spannedString=SpannableStringBuilder()
        //模块名称
        if (!sub_title.isNullOrBlank()){
            // A null or blank title is skipped, so an empty builder is returned; otherwise the
            // title plus one space gets a single span.
            spannedString.append("$sub_title ",
                MediaWeightColorSpan(
                    ResourceUtils.getColor(
                        performanceColor)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannedString
    }
}
