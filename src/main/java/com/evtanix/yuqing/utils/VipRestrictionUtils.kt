/*
 * Gates member-only actions behind server checks: each check asks RequestApi whether a method is
 * limited, then either runs a caller action or shows an upgrade or notice dialog. Three flags on
 * the object stop duplicates: a pending auth check, a pending member-popup request and a
 * restriction dialog already on screen. The request flags are set in onStart and cleared 200 ms
 * after onComplete through GlobalHandler, so calls arriving in that window are dropped silently.
 * The dialog flag is set once a dialog is shown and cleared by that dialog's dismiss or cancel
 * callback.
 */
package com.evtanix.yuqing.utils

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.evtanix.yuqing.R
import com.evtanix.yuqing.api.RequestApi
import com.evtanix.yuqing.api.SingleDataCallback
import com.evtanix.yuqing.bean.user.AuthCheckData
import com.evtanix.yuqing.bean.user.Restriction
import com.evtanix.yuqing.core.utils.GlobalHandler
import com.evtanix.yuqing.common2.ToastUtils
import com.evtanix.yuqing.login.UserSession
import com.evtanix.yuqing.pay.PayResult
import com.evtanix.yuqing.pay.PayResultListener
import com.evtanix.yuqing.view.dialog.MessageDialog
import com.evtanix.yuqing.view.dialog.vip.VipDialog
import com.evtanix.yuqing.view.dialog.vip.VipPermissionDialog
import org.json.JSONObject

object VipRestrictionUtils {
    private var vipRequesting = false
    private var authRequesting = false
    private var dialogShowing = false

    @JvmStatic
    fun setDialogShowing(showing: Boolean) {
            dialogShowing = showing

    }

    fun setVipRequesting(show: Boolean) {
            vipRequesting = show

    }

    fun setAuthRequesting(show: Boolean) {
            authRequesting = show

    }


    @JvmStatic
    fun checkRestriction(method: String?, restrictedAction: () -> Unit, withoutRestricted: () -> Unit) {
        // A call made while a checkAuth is pending (the flag is shared with
        // checkRestrictionWithGrade) returns without running either action.
        if (authRequesting) {
            return
        }
        RequestApi.getInstance().checkAuth(method, "", "", object : SingleDataCallback<AuthCheckData>() {
            override fun onDataParsed(json: JSONObject, data: AuthCheckData?) {
                // Only the first restriction entry decides; a null data, list or limited value
                // counts as unrestricted and runs withoutRestricted.
                val restriction = data?.restriction?.get(0)
                if (restriction?.limited == true) {
                    restrictedAction.invoke()
                } else {
                    withoutRestricted.invoke()
                }
            }


            override fun onComplete() {
                super.onComplete()
                // The 200 ms delay keeps the flag set briefly after completion, so a quick
                // repeated tap is ignored.
                GlobalHandler.postDelay({ setAuthRequesting(false) }, 200)
            }

            override fun onFailure(errno: Int, strMsg: String?, rawData: String?) {
                super.onFailure(errno, strMsg, rawData)
                // On failure the toast shows the server message, or a fallback text when that
                // message is null or empty; this override runs neither action.
                ToastUtils.showToast(if (strMsg.isNullOrEmpty()) "网络遇到问题，请稍后重试~" else strMsg)
            }

            override fun onStart() {
                super.onStart()
                setAuthRequesting(true)
            }
        })
    }

    @JvmStatic
    fun checkVipRestriction(context: Context, method: String?, payResultListener: PayResultListener? = null, unrestriced: (() -> Unit)? = null, showLimit: Boolean = true) {
        // Unlike the auth checks, this path shows the dialog for the session's member grade
        // whenever data parses. It leaves the limit decision to showRestrictionDialog, which
        // treats a null or popup-less restriction as a plain notice.
        if (vipRequesting) {
            return
        }

        RequestApi.getInstance().requestMemberPopup(method, object : SingleDataCallback<Restriction>() {
            override fun onDataParsed(json: JSONObject, data: Restriction?) {
                showRestrictionDialog(context, UserSession.getMemberGrade(), data, showLimit, payResultListener, unrestriced)
            }

            override fun onStart() {
                super.onStart()

                setVipRequesting(true)
            }

            override fun onFailure(errno: Int, strMsg: String?, rawData: String?) {
                super.onFailure(errno, strMsg, rawData)
                ToastUtils.showToast(if (strMsg.isNullOrEmpty()) "网络遇到问题，请稍后重试~" else strMsg)
            }

            override fun onComplete() {
                super.onComplete()

                GlobalHandler.postDelay({ setVipRequesting(false) }, 200)
            }
        })
    }

    @JvmStatic
    fun checkRestrictionWithGrade(context: Context?, method: String?, extendCodes: String? = null, extendMsg: String? = null, payResultListener: PayResultListener? = null, unrestriced: (() -> Unit)? = null) {
        if (authRequesting) {
            return
        }
        if (context == null) {
            return
        }
        // Passes the extend codes and message on to checkAuth. When the method is limited, the
        // grade comes from the response rather than UserSession, and showLimit is always true.
        RequestApi.getInstance().checkAuth(method, extendCodes, extendMsg, object : SingleDataCallback<AuthCheckData>() {
            override fun onDataParsed(json: JSONObject, data: AuthCheckData?) {
                val restriction = data?.restriction?.get(0)
                if (restriction?.limited == true) {
                    showRestrictionDialog(context, data?.grade, restriction, true, payResultListener, unrestriced)
                } else {
                    // When the method is unrestricted and no callback is given, nothing happens.
                    unrestriced?.invoke()
                }
            }

            override fun onComplete() {
                super.onComplete()


                GlobalHandler.postDelay({ setAuthRequesting(false) }, 200)
            }

            override fun onFailure(errno: Int, strMsg: String?, rawData: String?) {
                super.onFailure(errno, strMsg, rawData)
                ToastUtils.showToast(if (strMsg.isNullOrEmpty()) "网络遇到问题，请稍后重试~" else strMsg)
            }

            override fun onStart() {
                super.onStart()


                setAuthRequesting(true)
            }
        })
    }


    @JvmStatic
    fun showRestrictionDialog(context: Context, grade: String?, restriction: Restriction?, showLimit: Boolean = true, payResultListener: PayResultListener? = null, unrestriced: (() -> Unit)? = null) {
        // A context that is not an activity falls back to SystemHelper's current activity; if
        // neither is a FragmentActivity, the action runs as unrestricted instead of being blocked.
        var realcontext = if (context is FragmentActivity) {
            context
        } else {
            SystemHelper.getCurrentActivity()
        } as? FragmentActivity
        if (realcontext == null) {
            unrestriced?.invoke()
            return
        }
        // This check comes after the activity fallback, so a missing activity still runs
        // unrestriced even while a dialog is up; otherwise a second dialog is refused.
        if (dialogShowing) {
            return
        }
        val popup = restriction?.popup
        if (restriction == null || popup.isNullOrEmpty()) {
            // Closing the dialog clears dialogShowing; without it no later restriction dialog
            // could open.
            val dialog = MessageDialog.createBuilder()
                    .setTitle(ResourceUtils.getString(R.string.str_tips))
                    .setMessage(ResourceUtils.getString(R.string.dialog_limit_msg))
                    .setCancelText(ResourceUtils.getString(R.string.save_filter_confirm))
                    .setMessageColor(R.color.color_F0330D)
                    .setCancelAction { setDialogShowing(false) }
                    .build()
            dialog.show(realcontext.supportFragmentManager, "TipsDialog")
            // Result code 203 is reported to the listener on the notice-only path.
            payResultListener?.onResult(PayResult(203))
        } else {
            val vipDialog = VipDialog.newInstance(grade, restriction.permission_key, popup)
            if (payResultListener != null) {
                vipDialog.setCallback(payResultListener)
            }
            // Dismissal clears the flag so later restriction dialogs can appear.
            vipDialog.setOnDismissCallback { setDialogShowing(false) }
            vipDialog.setCloseAction { }
            vipDialog.show(realcontext.supportFragmentManager, "vipDialog" + restriction + ".permission_key")

        }
        // Set on both paths; the cancel and dismiss callbacks above reset it.
        dialogShowing = true
    }

    @JvmStatic
    fun showPermissionDialog(context: Context, desc: String?) {
        // A null or empty desc shows nothing, and a missing FragmentActivity also shows nothing,
        // with no fallback callback.
        if (desc.isNullOrEmpty()) {
            return
        }
        var realcontext = if (context is FragmentActivity) {
            context
        } else {
            SystemHelper.getCurrentActivity()
        } as? FragmentActivity
        realcontext?.let { context ->
            var vpd = VipPermissionDialog.companion.newInstance(desc)
            vpd.show(context.supportFragmentManager, "vipPermissionDialog")
        }
    }

    /**
     * 便捷方法：以默认参数检查 VIP 限制
     */
    @JvmStatic
    fun checkVipOnly(context: Context, desc: String?) {
        checkVipRestriction(context, desc, null, null, true)
    }

    /**
     * 便捷方法：检查 VIP 限制，并传入支付结果回调
     */
    @JvmStatic
    fun checkVipWithCallback(
        context: Context,
        desc: String?,
        payResultListener: PayResultListener?
    ) {
        checkVipRestriction(context, desc, payResultListener, null, true)
    }

    /**
     * 便捷方法：以默认参数检查权限
     */
    @JvmStatic
    fun checkAuthOnly(context: Context?, desc: String?) {
        // No callback runs when the method is unrestricted, and a limited result shows the dialog
        // without a pay listener.
        checkRestrictionWithGrade(context, desc, null, null, null, null)
    }

    /**
     * 便捷方法：以默认参数显示限制弹窗
     */
    @JvmStatic
    fun showRestrictionOnly(context: Context, grade: String?, restriction: Restriction?) {
        showRestrictionDialog(context, grade, restriction, true, null, null)
    }

    /**
     * Opens the member centre web page for the given grade, after login.
     */
    @JvmStatic
    fun openMemberPage(context: Context?, grade: String?) {
        // The grade is appended as a query parameter and is empty when null; for example, grade
        // "2" gives MEMBER_CENTER_NEW_URL + "?grade=2".
        AppNavigator.openWeb(context, AppNavigator.MEMBER_CENTER_NEW_URL + "?grade=" + (grade ?: ""), 2, true)
    }
}
