/*
 * Holds the entries of the mine page's function grid as sealed-class singletons, each with a
 * drawable, a title and a click action taking a Context. A click action usually navigates first
 * and then posts a CbasUtils event whose id is RazorID.APP_MINE plus a short suffix. Navigation
 * goes through gotoPage, which starts a scheme page, or gotoWebViewPage, which opens a web
 * activity on a prefixed URL. The two data classes describe server grid entries and are
 * independent of the hard-coded lists.
 */
package com.evtanix.yuqing.data.mine

import android.content.Context
import androidx.annotation.Keep
import com.evtanix.yuqing.R
import com.evtanix.yuqing.cbas.CbasUtils
import com.evtanix.yuqing.cbas.RazorID
import com.evtanix.yuqing.myhttp.MyHttpMgr
import com.evtanix.yuqing.permission.PermessionUtils
import com.evtanix.yuqing.permission.Permission
import com.evtanix.yuqing.utils.Activities
import com.evtanix.yuqing.utils.YQUtils

object MineData {
    /** One entry of the server's mine grid (APP_MINE_GRID_V2 / APP_MINE_GRID_NORMAL_V2). */
    @Keep
    data class FunctionModel(val title: String? = null, val icon: String? = null, val dark_icon: String? = null,
                             val scheme_url: String? = null, val type: Int? = null, val fetch_count: Boolean? = null)

    /** Both grids as cached in default_mine.json. */
    @Keep
    data class MineFunData(val mine: List<FunctionModel>? = null, val functions: List<FunctionModel>? = null)

    /**
     * Typed by the Function base, so any MineFunction or CommonUseFunction object can be placed
     * here; this is a mutable ArrayList shared by every caller.
     */
    val MY_FUNCTIONS: ArrayList<Function> = arrayListOf(MineFunction.MINE_ATTENTION, MineFunction.EXPORT_RECORDS, MineFunction.SAVED_CONDITION,
        MineFunction.MISSION_CENTER
    )

    /**
     * The entries appear in the order listed here; anything that iterates the list sees this
     * order.
     */
    val COMMON_USE_FUNCTIONS: ArrayList<CommonUseFunction> = arrayListOf(
        CommonUseFunction.SMART_ATTRACT_INVESTMENT,
        CommonUseFunction.NEARBY_ENTERPRISE,
        CommonUseFunction.SEARCH_RELATION,
        CommonUseFunction.ADVANCED_SEARCH,
    CommonUseFunction.ENTERPRISE_BIG_DATA,
    CommonUseFunction.DIAL_ASSISTANT,
    CommonUseFunction.MY_BUSINESS_CARD,
    CommonUseFunction.FEEDBACK,
    CommonUseFunction.PUSH_SETTING,
    CommonUseFunction.APPLICATION_SETTING,
    CommonUseFunction.ABOUT_US
    )

    /**
     * Builds a scheme string from the page host, the access flag and optional extra data, then
     * starts it with the caller's context; every action here passes null extra data and an access
     * flag of "1" or "0".
     */
    internal fun gotoPage(context: Context, host: String, accessLimit: String, extraData: String?){
        val schemlString = Activities.getSchemlString(host, accessLimit, extraData)
        Activities.startSchemePage(context, schemlString)
    }

    /**
     * Appends schemeUrl directly to the web base with no separator, so schemeUrl must already be a
     * suffix that fits that base; callers pass display style 1 or 2.
     */
    internal fun gotoWebViewPage(context: Context, schemeUrl: String, webViewDisplayStyle: Int, needLogin: Boolean){
        val url = Activities.getRnWebviewBase() + schemeUrl
        Activities.startNativeWebActivity(context,
                url, webViewDisplayStyle, needLogin)
    }

    /**
     * The subclasses override every property; hotSpot defaults to false there, and no object here
     * sets it.
     */
    sealed class Function(open val drawableId: Int, open val title: String, open val onEventAction: (Context) -> Unit, open val hotSpot: Boolean)

    sealed class MineFunction(override val drawableId: Int, override val title: String, override val onEventAction: (Context) -> Unit, override val hotSpot: Boolean = false):
        Function(drawableId, title, onEventAction, hotSpot){
            object MINE_ATTENTION : MineFunction(R.drawable.mine_my_attention,
                    "我的关注", {
                /**
                 * Opens the page before posting the event, so the event fires only after
                 * startSchemePage returns.
                 */
                gotoPage(it, "SelfScreen", "1", null)
                /**
                 * For example, this posts RazorID.APP_MINE followed by "gz"; each object uses its
                 * own suffix.
                 */
                CbasUtils.postEvent(RazorID.APP_MINE + "gz", null)
            })

            object EXPORT_RECORDS : MineFunction(R.drawable.mine_export_records, "导出记录", {
                gotoWebViewPage(it, Activities.EXPORT_RECORDS, 2, true)
                CbasUtils.postEvent(RazorID.APP_MINE + "dcjl", null)
            })

            object SAVED_CONDITION : MineFunction(R.drawable.mine_saved_condition, "已存条件", {
                gotoPage(it, "SavedConditionPage", "1", null)
                CbasUtils.postEvent(RazorID.APP_MINE + "yctj", null)
            })

            /**
             * Declared inside MineFunction but extends CommonUseFunction; it still fits
             * MY_FUNCTIONS because that list is typed by Function.
             */
            object MISSION_CENTER : CommonUseFunction(R.drawable.mine_mission_center, "任务中心", {
                gotoPage(it, "TaskCenterPage", "1", null)
                CbasUtils.postEvent(RazorID.APP_MINE + "rwzx", null)
            })
    }

    sealed class CommonUseFunction(override val drawableId: Int, override val title: String, override val onEventAction: (Context) -> Unit, override val hotSpot: Boolean = false):
        Function(drawableId, title, onEventAction, hotSpot){
        object SMART_ATTRACT_INVESTMENT: CommonUseFunction(R.drawable.ico_smart_attract_investment, "智能招商", {
            gotoWebViewPage(it, Activities.SMART_ATTRACT_INVESTMENT, 2, true)
            CbasUtils.postEvent(RazorID.APP_MINE + "znzs", null)
        })

        object NEARBY_ENTERPRISE : CommonUseFunction(R.drawable.mine_nearby_enterprise, "附近企业", { context ->
            CbasUtils.postEvent(RazorID.APP_MINE + "fjqy", null)
            // The event is posted before the permission check, so it is sent whatever the check
            // decides.
            val permissionArrayOf = arrayOf(Permission.EXTERNAL_STORAGE, Permission.PHONE_STATE,
                Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION)
            // The permission request runs against the currently resumed activity, while the page
            // itself is later opened with the click's context.
            val resumedActivity = YQUtils.getResumedActivity()
            // The page is opened from the permission check callback
            PermessionUtils.checkoutPermission(resumedActivity, {
                // Uses access flag "0", like ADVANCED_SEARCH and ABOUT_US, while most other pages
                // pass "1".
                gotoPage(context, "NearbyCompanyPage", "0", null)
            }, *permissionArrayOf)
        })

        object SEARCH_RELATION : CommonUseFunction(R.drawable.mine_search_relation, "查关系", {
            // The only web entry here that passes display style 1 rather than 2.
            gotoWebViewPage(it, Activities.SEARCH_RELATION, 1, false)
            CbasUtils.postEvent(RazorID.APP_MINE + "cgx", null)
        })

        object ADVANCED_SEARCH : CommonUseFunction(R.drawable.mine_advanced_search, "高级搜索", {
            gotoPage(it, "HighSearchFilterPage", "0", null)
            CbasUtils.postEvent(RazorID.APP_MINE + "gjss", null)
        })

        object ENTERPRISE_BIG_DATA : CommonUseFunction(R.drawable.mine_enterprise_big_data, "企业大数据", {
            // Passes needLogin as false, unlike EXPORT_RECORDS and SMART_ATTRACT_INVESTMENT.
            gotoWebViewPage(it, Activities.ENTERPRISE_BIG_DATA, 2, false)
            CbasUtils.postEvent(RazorID.APP_MINE + "qydsj", null)
        })

        object DIAL_ASSISTANT : CommonUseFunction(R.drawable.mine_dial_assistant, "电话助理", {
            gotoPage(it, "PhoneAssistantHomePage", "1", null)
            CbasUtils.postEvent(RazorID.APP_MINE + "dhzl", null)
        })

        object MY_BUSINESS_CARD : CommonUseFunction(R.drawable.mine_my_business_card, "我的名片", {
            gotoPage(it, "BusinessCardListPage", "1", null)
            CbasUtils.postEvent(RazorID.APP_MINE + "wdmp", null)
        })

        object FEEDBACK : CommonUseFunction(R.drawable.mine_feedback, "意见反馈", {
            // Skips gotoWebViewPage: it passes the full feedback URL from MyHttpMgr with no web
            // base prefix, a title string instead of a display style, and the resumed activity
            // rather than the click's context.
            Activities.startNativeWebActivity(YQUtils.getResumedActivity(),
                    MyHttpMgr.Instance().apiFeedback, "意见反馈", true
                    )
            CbasUtils.postEvent(RazorID.APP_MINE + "yjts", null)
        })

        object PUSH_SETTING : CommonUseFunction(R.drawable.mine_push_setting,"推送设置", {
            gotoPage(it, "PushSettingsScreen", "1", null)
            CbasUtils.postEvent(RazorID.APP_MINE + "tssz", null)
        })

        object APPLICATION_SETTING : CommonUseFunction(R.drawable.mine_application_setting,"应用设置", {
            gotoPage(it, "SettingsScreen", "1", null)
            CbasUtils.postEvent(RazorID.APP_MINE + "yysz", null)
        })

        object ABOUT_US : CommonUseFunction(R.drawable.mine_about_us, "关于我们", {
            gotoPage(it, "AboutUsPage", "0", null)
            CbasUtils.postEvent(RazorID.APP_MINE + "gywm", null)
        })
    }
}
