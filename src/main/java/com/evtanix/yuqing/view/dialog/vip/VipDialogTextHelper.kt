/*
 * Picks the VIP prompt's title, subtitle and analytics event ids from a limit type string. The
 * same eight daily-query limit types get a count-based title and the unlimited-queries subtitle,
 * while any other value, null included, gets the members-only title and the data-export subtitle.
 * Each event id joins a page-show or click prefix with a short code mapped from the same limit
 * type.
 */
package com.evtanix.yuqing.view.dialog.vip

import com.evtanix.yuqing.cbas.RazorID
import com.evtanix.yuqing.utils.UITools

/**
 * Description: VipDialog 中的内容文本（主要包括标题和副标题，及打点内容）
 **/
object VipDialogTextHelper {

    /**
     * 次数限制提示的副标题
     */
    private val TEXT_WARN_LIMIT_TIME_SUBTITLE = UITools.intervalText(
        "开通VIP 可享",
        "",
        "查询权限",
        end = " 无限次 ",
        endColor = "#FFEBBB"
    )

    /**
     * vip展示事件前缀
     */
    private val eventIDPageShowPre = RazorID.APP_VIP + ".pageshow."

    /**
     * vip点击事件前缀
     */
    private val eventIDClickPre = RazorID.APP_VIP + ".click."

    /**
     * 获取付费提示主标题
     */
    fun getTitleFromLimitType(limitType: String?, limitCount: Int?): String {
        return when (limitType) {
            "limit_type_skrtp",
            "limit_type_zzsyrtp",
            "limit_type_gqtp",
            "limit_type_gqjgtp",
            "limit_type_qyjgtp",
            "limit_type_qyfxnm",
            "limit_type_jt",
            "limit_type_ckggs" -> {
                // A null limitCount is formatted as the text null; with limitCount 3 the title
                // reads 今日3次免费查询已用完.
                String.format("今日%d次免费查询已用完", limitCount)
            }
            // default text.
            else -> {
                "该功能为会员功能"
            }
        }
    }

    /**
     * 获取付费提示的副标题
     */
    fun getSubTitleFromLimitType(limitType: String?): CharSequence {
        // These are the same eight types as in the title, listed in another order, so for any type
        // the title and subtitle come from matching branches.
        return when (limitType) {
            "limit_type_skrtp",
            "limit_type_zzsyrtp",
            "limit_type_gqtp",
            "limit_type_jt",
            "limit_type_qyfxnm",
            "limit_type_qyjgtp",
            "limit_type_gqjgtp",
            "limit_type_ckggs" -> {
                TEXT_WARN_LIMIT_TIME_SUBTITLE
            }
            // default text.
            else -> {
                "成为VIP 开通数据导出功能"
            }
        }
    }

    /**
     * 获取付费提示展示打点eventID
     */
    fun getPageShowEventId(limitType: String?): String {
        // For limit_type_gqtp this gives the page-show prefix followed by gqtp, and an unmapped
        // type leaves only the prefix, ending in its dot.
        return eventIDPageShowPre + getEventIdFromLimitType(limitType)
    }

    /**
     * 获取付费提示点击打点eventID
     */
    fun getClickEventId(limitType: String?): String {
        return eventIDClickPre + getEventIdFromLimitType(limitType)
    }

    private fun getEventIdFromLimitType(limitType: String?): String {
        // The three export types (qyssdc, qygjssdc, fjqyssdc) get event codes here but fall to the
        // members-only title and export subtitle above. Some codes do not match the type suffix,
        // such as gqjgt for limit_type_gqjgtp.
        return when (limitType) {
            "limit_type_gqtp" -> {
                "gqtp"
            }

            "limit_type_skrtp" -> {
                "skrtp"
            }

            "limit_type_gqjgtp" -> {
                "gqjgt"
            }

            "limit_type_qyfxnm" -> {
                "fxnm"
            }

            "limit_type_qyjgtp" -> {
                "qyjgtp"
            }

            "limit_type_qyssdc" -> {
                "qyssdownload"
            }

            "limit_type_zzsyrtp" -> {
                "zzsyr"
            }

            "limit_type_qygjssdc" -> {
                "qygjssdownload"
            }

            "limit_type_jt" -> {
                "ssjt"
            }

            "limit_type_fjqyssdc" -> {
                "fjqydownload"
            }

            "limit_type_ckggs" -> {
                "ckggs"
            }

            else -> ""
        }
    }
}
