/*
 * Builds the table of native handlers that a page loaded in an HXJsBridgeWebView can call by
 * method name through the JS bridge. Each entry is a lambda that receives the page's argument as
 * `data`, which is usually JSON turned into a bean with JsonUtils, and an optional callback for
 * the reply. Replies are built with JsBridgeResponseBuilder by adding data keys and then marking
 * the result success or failed. Every handler captures the web view and uses its context, checking
 * the context's type first, to reach an activity, a fragment manager or app-wide helpers for
 * sharing, payment, location, files and dialogs. The only state kept across calls here is the
 * per-type counter in MainApplication.mWebviewOpenCountMap.
 */
package com.evtanix.yuqing.widget.web

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.FragmentActivity
import com.baidu.location.BDLocation
import com.evtanix.permission.requester.PermissionResult
import com.evtanix.yuqing.MainApplication
import com.evtanix.yuqing.R
import com.evtanix.yuqing.bean.BackDialogBasicData
import com.evtanix.yuqing.bean.MiniProgramData
import com.evtanix.yuqing.bean.OpenPayData
import com.evtanix.yuqing.bean.TypeData
import com.evtanix.yuqing.bean.UrlData
import com.evtanix.yuqing.bean.user.Restriction
import com.evtanix.yuqing.common.KeyboardUtils
import com.evtanix.yuqing.common2.JsonUtils
import com.evtanix.yuqing.common2.ScreenUtils
import com.evtanix.yuqing.common2.ToastUtils
import com.evtanix.yuqing.common.util.event.EventBus
import com.evtanix.yuqing.data.events.MessageEvent
import com.evtanix.yuqing.login.LoginHelper
import com.evtanix.yuqing.login.UserSession
import com.evtanix.yuqing.pay.NativePayHelper
import com.evtanix.yuqing.pay.PayResult
import com.evtanix.yuqing.push.manager.PushUtils
import com.evtanix.yuqing.utils.ActivityHelper
import com.evtanix.yuqing.utils.AppNavigator
import com.evtanix.yuqing.utils.CaptureUtils
import com.evtanix.yuqing.utils.CommonUtils2
import com.evtanix.yuqing.utils.ConfigHolder
import com.evtanix.yuqing.utils.DialogFragmentUtils
import com.evtanix.yuqing.utils.DisplayUtils
import com.evtanix.yuqing.utils.DistanceUtils
import com.evtanix.yuqing.utils.DocumentOpener
import com.evtanix.yuqing.utils.ImageUploadUtil
import com.evtanix.yuqing.utils.LocationUtil
import com.evtanix.yuqing.utils.NightModeUtils
import com.evtanix.yuqing.utils.VipRestrictionUtils
import com.evtanix.yuqing.utils.RateLimiter
import com.evtanix.yuqing.utils.ResourceUtils
import com.evtanix.yuqing.utils.ShareAllInfo
import com.evtanix.yuqing.utils.ShareHelper
import com.evtanix.yuqing.utils.ShareInfo
import com.evtanix.yuqing.utils.SpUtils
import com.evtanix.yuqing.utils.UploadPictureTools
import com.evtanix.yuqing.utils.XhsShareUtil
import com.evtanix.yuqing.utils.appconfig.AuthoritySwitch
import com.evtanix.yuqing.utils.appconfig.ImageDialogManager
import com.evtanix.yuqing.utils.appconfig.UnReadCounter
import com.evtanix.yuqing.utils.backdialog.BackDialogRouter
import com.evtanix.yuqing.utils.wechat.WechatHelper
import com.evtanix.yuqing.view.activity.NativeMainActivity
import com.evtanix.yuqing.view.activity.WebActivity
import com.evtanix.yuqing.view.activity.setting.SettingActivity
import com.evtanix.yuqing.view.base.BaseActivity
import com.evtanix.yuqing.view.dialog.SelectMapDialog
import com.evtanix.yuqing.view.dialog.vip.VipDialogData
import com.evtanix.yuqing.view.dialog.vip.VipDialogDiffData
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.json.JSONObject

/**
 * The constant values are the method names the page sends, and they are used as the map keys.
 * Renaming a value changes the bridge contract with the page, while renaming a property alone does
 * not.
 */
object HxJsMethod {
    /**
     * This is the only public name; all the others are private to this object.
     */
    const val supportMethod = "supportMethod"
    private const val getAppInfo = "getAppInfo"
    private const val getUserLoginInfo = "getUserLoginInfo"
    private const val pageShouldRefreshOnFocus = "pageShouldRefreshOnFocus"
    private const val pushStatus = "pushStatus"
    private const val getSystemNotificationState =
        "getSystemNotificationState"
    private const val openPushSettings = "openPushSettings"
    private const val setSystemNotificationState =
        "setSystemNotificationState"
    private const val uploadImage = "uploadImage"
    private const val getLocation = "getLocation"
    private const val openFileUrl = "openFileUrl"
    private const val closeWebPage = "closeWebPage"
    private const val goToHomePage = "goToHomePage"
    private const val share = "share"
    private const val shareObject = "shareObject"
    private const val supportShareType = "supportShareType"
    private const val showVipDiffDialog = "showVipDiffDialog"
    private const val showVipDialog = "showVipDialog"
    private const val shouldSideslipBack = "shouldSideslipBack"
    private const val openPage = "openPage"
    private const val savePic = "savePic"
    private const val savePicWithUrl = "savePicWithUrl"
    private const val openSystemBrowser = "openSystemBrowser"
    private const val getSearchFilters = "getSearchFilters"
    private const val getUserInfo = "getUserInfo"
    /**
     * The value sent by the page is all lower case ("goback"), unlike the camel-case property
     * name.
     */
    private const val goBack = "goback"
    private const val updateUnreadNum = "updateUnreadNum"
    private const val openPayVip = "openPayVip"
    private const val testAppToH5 = "testAppToH5"
    private const val openMap = "openMap"
    private const val joinQQGroup = "joinQQGroup"
    private const val isAppInstalled = "isAppInstalled"
    private const val showGPTBotBar = "showGPTBotBar"
    private const val showWebviewCount = "showWebviewCount"
    private const val refreshHomePage = "refreshHomePage"
    private const val getUserAuthority = "getUserAuthority"
    private const val saveFile = "saveFile"
    private const val showAppAsoDialog = "showAppAsoDialog"
    private const val showBackDialog = "showBackDialog"
    private const val shareToXHS = "shareToXHS"
    private const val copyText = "copyText"
    private const val setThemeStyle = "setThemeStyle"
    private const val startMiniProgram = "startMiniProgram"
    private const val showImageDialog = "showImageDialog"
    private const val openEmailApp = "openEmailApp"
    private const val getTestSwitchOn = "getTestSwitchOn"
    private const val setScreenHorizontal = "setScreenHorizontal"
    private const val getScreenHorizontal = "getScreenHorizontal"
    private const val uploadFile = "uploadFile"

    /**
     * Each call builds a fresh map, so handlers made for one web view never touch another. A later
     * assignment to the same key would replace the earlier handler. Handlers that reply
     * asynchronously keep the captured callback until their helper answers. Handlers that never
     * call `callback` leave the page without a response.
     */
    @SuppressLint("HardwareIds")
    fun assembleAllHandler(webView: HXJsBridgeWebView): MutableMap<String, WebViewJsBridgeHandler<Any, Any>> {
        val callBackDataHandlerMap =
            mutableMapOf<String, WebViewJsBridgeHandler<Any, Any>>()
        // The device id comes from the application context, so it does not depend on which
        // activity hosts the page. The app version is read through the web view's own context.
        callBackDataHandlerMap[getAppInfo] =
            WebViewJsBridgeHandler { data: Any?, callback: WebViewJsBridgeResponseCallback<Any>? ->
                val deviceId =
                    CommonUtils2.getDeviceUuid(MainApplication.getApplication())
                // The reply uses the keys "deviceid" and "appVersion". The page has to read these
                // exact spellings.
                callback?.onResult(
                    JsBridgeResponseBuilder.newBuild()
                        .appendToData(
                            "deviceid",
                            deviceId
                        )
                        .appendToData(
                            "appVersion",
                            KeyboardUtils.getAppVersion(webView.context)
                        )
                        .build()
                )
            }
        // 获取登录信息
        callBackDataHandlerMap[getUserLoginInfo] =
            WebViewJsBridgeHandler { data: Any?, callback: WebViewJsBridgeResponseCallback<Any>? ->
                callback?.onResult(
                    JsBridgeResponseBuilder.newBuild().appendToData(
                        "loginType",
                        "passwordLogin"
                    ).build()
                )
            }
        // 是否开启手机通知
        callBackDataHandlerMap[pushStatus] =
            WebViewJsBridgeHandler { data: Any?, callback: WebViewJsBridgeResponseCallback<Any>? ->
                val builder =
                    JsBridgeResponseBuilder.newBuild()
                // The reply has no data, only success or failed, depending on whether
                // notifications are enabled for this app.
                if (PushUtils.areNotificationsEnabled2(webView.context)) {
                    builder.success()
                } else {
                    builder.failed()
                }
                callback?.onResult(builder.build())
            }
        // 获取系统通知权限开关状态
        callBackDataHandlerMap[getSystemNotificationState] =
            WebViewJsBridgeHandler { data: Any?, callback: WebViewJsBridgeResponseCallback<Any>? ->
                val builder =
                    JsBridgeResponseBuilder.newBuild()
                // This is the same check as pushStatus, but the reply also carries
                // "notificationState" as a boolean. The page can therefore read either the status
                // or the flag.
                if (PushUtils.areNotificationsEnabled2(webView.context)) {
                    builder.success().appendToData("notificationState", true)
                } else {
                    builder.failed().appendToData("notificationState", false)
                }
                callback?.onResult(builder.build())
            }
        // 打开系统通知权限
        callBackDataHandlerMap[openPushSettings] =
            WebViewJsBridgeHandler { data: Any?, callback: WebViewJsBridgeResponseCallback<Any>? ->
                PushUtils.openNotificationSettings(
                    webView.context
                )
            }
        // 设置通知开关,与openPushSettings功能一样
        callBackDataHandlerMap[setSystemNotificationState] =
            WebViewJsBridgeHandler { data: Any?, callback: WebViewJsBridgeResponseCallback<Any>? ->
                PushUtils.openNotificationSettings(webView.context)
            }
        // 上传图片
        callBackDataHandlerMap[uploadImage] =
            WebViewJsBridgeHandler { data: Any?, callback: WebViewJsBridgeResponseCallback<Any>? ->
                ImageUploadUtil.INSTANCE.showImagePicker { imagePath: String ->
                    if (callback != null) {
                        val builder =
                            JsBridgeResponseBuilder.newBuild()
                        if (imagePath.isNotBlank()) {
                            builder.appendToData("imagePath", imagePath).success()
                        } else {
                            builder.failed()
                        }
                        callback.onResult(builder.build())
                    }
                }
            }
        // 获取用户当前位置
        callBackDataHandlerMap[getLocation] =
            WebViewJsBridgeHandler { data: Any?, callback: WebViewJsBridgeResponseCallback<Any>? ->
                DistanceUtils.startLocation(
                    webView.context,
                    object : DistanceUtils.LocationListener { override fun onLocation(bdLocation: BDLocation) {
                        var locationData: LocationData? = null
                        if (bdLocation != null) {
                            // When LocationUtil holds a default location, its coordinates take
                            // priority over the fix just received. For example, with a default
                            // latitude of 30.0 and a fix at 31.2, the page gets 30.0. Only when
                            // the default is null, or a coordinate in it is null, does the fix's
                            // value pass through.
                            val defaultLocation: LocationData? =
                                LocationUtil.INSTANCE.defaultLocation
                            val lat = defaultLocation?.latitude
                                ?: bdLocation.latitude
                            val lng = defaultLocation?.longitude
                                ?: bdLocation.longitude
                            locationData = LocationData(lat, lng)
                        }
                        if (callback != null) {
                            val builder =
                                JsBridgeResponseBuilder.newBuild()
                            // The location is sent as a nested JSON object under "location". A
                            // missing object becomes a failed reply with no data.
                            if (locationData != null) {
                                builder.appendToData(
                                    "location", JsBridgeJsonUtil.objectToJSONObject(
                                        locationData
                                    )
                                ).success()
                            } else {
                                builder.failed()
                            }
                            callback.onResult(builder.build())
                        }
                    } }) { result: PermissionResult ->
                    if (!result.isAllGranted && callback != null) {
                        callback.onResult(
                            JsBridgeResponseBuilder.newBuild().failed().build()
                        )
                    }
                }
            }
        // 打开 文件
        callBackDataHandlerMap[openFileUrl] =
            WebViewJsBridgeHandler { data: Any?, callback: WebViewJsBridgeResponseCallback<Any>? ->
                val openFileDTO = JsonUtils.fromJson(
                    data?.toString(),
                    OpenFileDTO::class.java
                )
                val context = webView.context
                val url = openFileDTO?.url
                // Nothing happens, and no reply is sent, when the JSON does not parse or has no
                // url.
                if (openFileDTO != null && url != null) {
                    // The comparison is written against Boolean.TRUE, so only an explicit true
                    // takes this branch. Null or false goes to the in-app document viewer.
                    if (java.lang.Boolean.TRUE == openFileDTO.useSysBrowser) {
                        // The browser opens only after the user confirms in this dialog. The
                        // cancel button just dismisses it.
                        AlertDialog.Builder(context)
                            .setTitle("快查想打开浏览器")
                            .setNegativeButton(
                                "取消"
                            ) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
                            .setPositiveButton(
                                "前往浏览器查看"
                            ) { _: DialogInterface?, _: Int ->
                                AppNavigator.openBrowser(
                                    context,
                                    url
                                )
                            }
                            .create().show()
                    } else {
                        // A new DocumentOpener is made for each request. needFeedback defaults to
                        // false and needShare to true when the page leaves them out, and the
                        // fourth argument is the literal true.
                        val documentOpener =
                            DocumentOpener()
                        documentOpener.openDocWithPermission(
                            url,
                            openFileDTO.title,
                            openFileDTO.needFeedback ?: false,
                            true,
                            openFileDTO.needShare ?: true
                        ) { error: Int, info: String? ->
                            if (error != 0) {
                                AppNavigator.openBrowser(
                                    context,
                                    url
                                )
                            }
                        }
                    }
                }
            }
        // 关闭页面
        callBackDataHandlerMap[closeWebPage] =
            WebViewJsBridgeHandler { data: Any?, callback: WebViewJsBridgeResponseCallback<Any>? ->
                val closeWebPop =
                    JsonUtils.fromJson(data?.toString(), CloseWebPop::class.java)
                // 关闭整个界面 0 或者 不是  1 的话
                if (closeWebPop?.closeType == null || closeWebPop.closeType != 1) {
                    val popN = closeWebPop?.popN
                    // popN counts the pages to close from the top of the stack. Values of 1 or
                    // less, or a missing popN, close only the activity that hosts this web view.
                    if (popN != null) {
                        if (popN > 1) {
                            // If the count reaches the number of open activities, everything
                            // except NativeMainActivity is finished, so the main screen stays. For
                            // example, with 5 activities open, popN 5 or more keeps only the main
                            // screen, while popN 3 finishes the top 3 returned by
                            // getTopActivities.
                            if (popN >= ActivityHelper.getActivityList().size) {
                                ActivityHelper.finishActivitiesExcept(
                                    NativeMainActivity::class.java
                                )
                            } else {
                                val targetList =
                                    ActivityHelper.getTopActivities(
                                        popN
                                    )
                                for (a in targetList) {
                                    a.finish()
                                }
                            }
                        } else {
                            // The host is finished only when the web view's context is itself an
                            // Activity. Other contexts make this branch do nothing.
                            if (webView?.getContext() is Activity) {
                                (webView?.getContext() as Activity).finish()
                            }
                        }
                    } else {
                        if (webView?.getContext() is Activity) {
                            (webView?.getContext() as Activity).finish()
                        }
                    }
                } else {
                    val context = webView.context
                    // The lookup needs a FragmentActivity for its supportFragmentManager. A
                    // state-loss-allowing dismiss is used, so the call does not throw if state was
                    // already saved.
                    if (context is FragmentActivity) {
                        DialogFragmentUtils.findDialogFragment(context.supportFragmentManager,
                            "webDialog")?.dismissAllowingStateLoss()
                    }
                }
            }
        // 回到首页
        callBackDataHandlerMap[goToHomePage] =
            WebViewJsBridgeHandler { data: Any?, callback: WebViewJsBridgeResponseCallback<Any>? ->
                val activity = webView.context
                // Navigation needs an Activity context. With any other context the call is
                // silently ignored, and this handler never replies.
                if (activity is Activity) {
                    AppNavigator.goToHomePage(
                        activity
                    )
                }
            }
        // 分享
        callBackDataHandlerMap[share] =
            WebViewJsBridgeHandler { data: Any?, callback: WebViewJsBridgeResponseCallback<Any>? ->
                val activity = webView.context as? FragmentActivity
                if (activity is FragmentActivity) {
                    val info = JsonUtils.fromJson(data?.toString(), ShareInfo::class.java)
                    ShareHelper.share(activity.supportFragmentManager, info)
                }
            }
        // 分享大对象
        callBackDataHandlerMap[shareObject] =
            WebViewJsBridgeHandler { data: Any?, callback: WebViewJsBridgeResponseCallback<Any>? ->
                val activity = webView.context
                if (activity is FragmentActivity) {
                    val shareAllInfo = JsonUtils.fromJson(
                        data?.toString(),
                        ShareAllInfo::class.java
                    )
                    // The page hears back only through this lambda. A null code means the share
                    // did not report a result and becomes failed.
                    ShareHelper.shareAll(
                        shareAllInfo,
                        activity
                    ) { code: Int? ->
                        if (callback != null) {
                            val builder =
                                JsBridgeResponseBuilder.newBuild()
                            if (code != null) {
                                // vipChangeDays is added only when the request carried it, and it
                                // is converted with toInt. For example, a value of 7 from the
                                // request is returned as "vipChangeDays": 7 next to
                                // "shareResultCode".
                                if (shareAllInfo != null && shareAllInfo.vipChangeDays != null) {
                                    builder.appendToData(
                                        "vipChangeDays",
                                        shareAllInfo.vipChangeDays!!.toInt()
                                    )
                                }
                                builder.appendToData("shareResultCode", code).success()
                            } else {
                                builder.failed()
                            }
                            callback.onResult(builder.build())
                        }
                    }
                }
            }
        // 获得设备上已经安装的所有分享平台
        callBackDataHandlerMap[supportShareType] =
            WebViewJsBridgeHandler { data: Any?, callback: WebViewJsBridgeResponseCallback<Any>? ->
                val shareList = ShareHelper.INSTANCE.shareTypeIds
                if (callback != null) {
                    val builder =
                        JsBridgeResponseBuilder.newBuild()
                    builder.appendToData(
                        "supportedTypes", JsBridgeJsonUtil.arrayTOJSONArray(
                            shareList
                        )
                    ).success()
                    callback.onResult(builder.build())
                }
            }
        // 打开VIP弹窗
        callBackDataHandlerMap[showVipDiffDialog] =
            WebViewJsBridgeHandler { data: Any?, callback: WebViewJsBridgeResponseCallback<Any>? ->
                if (!RateLimiter.tryAcquire()) {
                    return@WebViewJsBridgeHandler
                }
                val vipDialogData =
                    JsonUtils.fromJson(
                        data?.toString(),
                        VipDialogDiffData::class.java
                    )
                if (vipDialogData != null) {
                    // Only displayType from the parsed data is used. No reply is sent either way.
                    VipRestrictionUtils.showPermissionDialog(
                        webView.context, vipDialogData.displayType
                    )
                }
            }
        // 打开VIP弹窗(干预配置数据展示)
        callBackDataHandlerMap[showVipDialog] =
            WebViewJsBridgeHandler { data: Any?, callback: WebViewJsBridgeResponseCallback<Any>? ->
                if (!RateLimiter.tryAcquire()) {
                    return@WebViewJsBridgeHandler
                }
                val vipDialogData =
                    JsonUtils.fromJson(
                        data?.toString(),
                        VipDialogData::class.java
                    )
                if (vipDialogData != null) {
                    // With no popup content, the restriction is checked by permission_key alone.
                    // With popup content, a Restriction is built from the key, the literal true
                    // and the popup, and shown directly against the current member grade.
                    if (vipDialogData.popup.isNullOrEmpty()) {
                        VipRestrictionUtils.checkVipRestriction(
                            webView.context,
                            vipDialogData.permission_key,
                            payResultListener = { result: PayResult ->
                            if (result.code == 204) {
                                if (vipDialogData.forceRefresh == 1) {
                                    webView.reload()
                                }
                            }
                        })
                    } else {
                        VipRestrictionUtils.showRestrictionDialog(
                            webView.context, UserSession.getMemberGrade(),
                            Restriction(
                                vipDialogData.permission_key, true,
                                vipDialogData.popup
                            ),
                            payResultListener = { result: PayResult ->
                                if (result.code == 204) {
                                    if (vipDialogData.forceRefresh == 1) {
                                        webView.reload()
                                    }
                                }
                            }
                        )
                    }
                }
            }
        // 页面跳转
        callBackDataHandlerMap[openPage] =
            WebViewJsBridgeHandler { data: Any?, callback: WebViewJsBridgeResponseCallback<Any>? ->
                val jsSchemeData = JsonUtils.fromJson(
                    data?.toString(),
                    JsSchemeData::class.java
                )
                val context = webView.context
                if (context is FragmentActivity) {
                    val activity = context
                    // A null scheme_url is passed through unchanged, and the FragmentActivity
                    // check means other hosts ignore the request.
                    AppNavigator.handleScheme(activity, jsSchemeData?.scheme_url) {
                        aBoolean: Boolean ->
                        if (!aBoolean && callback != null) {
                            callback.onResult(
                                JsBridgeResponseBuilder.newBuild().appendToData("openCallback", -1)
                                    .build()
                            )
                        }
                        // needCloseH5 finishes the hosting activity after the scheme is handled,
                        // whether it opened or not.
                        if (jsSchemeData?.needCloseH5 == true) {
                            activity.finish()
                        }
                    }
                }
            }
        // 保存图片
        callBackDataHandlerMap[savePic] =
            WebViewJsBridgeHandler { data: Any?, callback: WebViewJsBridgeResponseCallback<Any>? ->
                if (data != null) {
                    // Bad JSON throws inside this try and is only printed, so the page gets no
                    // reply. The same happens when "imageBase64String" is missing or blank.
                    try {
                        val json = JSONObject(data.toString())
                        val base64String = json.optString("imageBase64String", "")
                        // shouldAddQrCode defaults to true, so the page must send false explicitly
                        // to save the image without a QR code.
                        val shouldAddQrCode = json.optBoolean("shouldAddQrCode", true)
                        if (base64String.isNotBlank()) {
                            CaptureUtils.saveBase64Image(base64String, shouldAddQrCode, object :
                                JsCallback {
                                override  fun callBack(saveResult: Int) {
                                    val msg =
                                        CaptureUtils.getSaveResultMessage(
                                            saveResult
                                        )
                                    // The toast text is looked up from the save result code. The
                                    // reply is marked success whatever that code is, so the page
                                    // must read "saveResult" to know whether the save worked.
                                    ToastUtils.showToast(msg)
                                    callback?.onResult(
                                        JsBridgeResponseBuilder.newBuild()
                                            .appendToData("saveResult", saveResult)
                                            .success()
                                            .build()
                                    )
                                }
                            })
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        // 保存图片到本地
        callBackDataHandlerMap[savePicWithUrl] =
            WebViewJsBridgeHandler { data: Any?, callback: WebViewJsBridgeResponseCallback<Any>? ->
                if (data != null) {
                    try {
                        val json = JSONObject(data.toString())
                        // Same flow as savePic, except that the image is downloaded from
                        // "imageUrl" instead of decoded from base64. Parse errors and blank urls
                        // end without a reply.
                        val imageUrl = json.optString("imageUrl", "")
                        val shouldAddQrCode = json.optBoolean("shouldAddQrCode", true)
                        if (imageUrl.isNotBlank()) {
                            CaptureUtils.requestDownloadImage(imageUrl, shouldAddQrCode, object :
                                JsCallback {
                                override fun callBack(saveResult: Int) {
                                    val msg =
                                        CaptureUtils.getSaveResultMessage(
                                            saveResult
                                        )
                                    // As with savePic, the user sees the toast for the result code
                                    // and the page always receives success with "saveResult".
                                    ToastUtils.showToast(msg)
                                    callback?.onResult(
                                        JsBridgeResponseBuilder.newBuild()
                                            .appendToData("saveResult", saveResult)
                                            .success()
                                            .build()
                                    )
                                }
                            })
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        // Opens a url in the system browser straight away, with no confirmation dialog, unlike
        // openFileUrl.
        callBackDataHandlerMap[openSystemBrowser] =
            WebViewJsBridgeHandler { data: Any?, callback: WebViewJsBridgeResponseCallback<Any>? ->
                val activity =
                    webView.context
                // A null argument, or a host that is not a FragmentActivity, is ignored without a
                // toast or reply.
                if (activity is FragmentActivity && data != null) {
                    val urlEntity = JsonUtils.fromJson(
                        data.toString(),
                        UrlData::class.java
                    ) as UrlData?
                    val url = urlEntity?.url
                    // An empty or missing url shows the error toast instead of opening anything.
                    // This handler never calls back.
                    if (!url.isNullOrEmpty()) {
                        AppNavigator.openBrowser(
                            activity, url
                        )
                    } else {
                        ToastUtils.showToast("地址错误")
                    }
                }
            }
        // 获取用户会员信息
        callBackDataHandlerMap[getUserInfo] =
            WebViewJsBridgeHandler { data: Any?, callback: WebViewJsBridgeResponseCallback<Any>? ->
                if (callback != null) {
                    val builder =
                        JsBridgeResponseBuilder.newBuild()
                    // When member data is present, it is serialized as a whole under "gradeInfo".
                    // Otherwise the page still gets a "gradeInfo" object, with "grade" set to an
                    // empty string, so it can always read that key.
                    if (null != UserSession.INSTANCE.memberData) {
                        builder.appendToData(
                            "gradeInfo", JsBridgeJsonUtil.objectToJSONObject(
                                UserSession.INSTANCE.memberData
                            )
                        )
                    } else {
                        val member = JSONObject()
                        member.put("grade", "")
                        builder.appendToData("gradeInfo", member)
                    }
                    callback.onResult(builder.build())
                }
            }
        // 设置是否允许侧滑返回
        callBackDataHandlerMap[shouldSideslipBack] =
            WebViewJsBridgeHandler { data: Any?, callback: WebViewJsBridgeResponseCallback<Any>? ->
                val activity =
                    webView.context
                // Only a WebActivity host can toggle the swipe-back gesture. A null slideEnabled,
                // for example when the JSON did not parse, is passed on as null.
                if (activity is WebActivity) {
                    val slideData =
                        JsonUtils.fromJson(
                            data?.toString(),
                            JsSlideData::class.java
                        )
                    activity.setBackKeyEnabled(slideData?.slideEnabled)
                }
            }
        // 后退
        callBackDataHandlerMap[goBack] =
            WebViewJsBridgeHandler { data: Any?, _: WebViewJsBridgeResponseCallback<Any>? ->
                val goBackType =
                    JsonUtils.fromJson(data?.toString(), GoBackType::class.java)
                // Only the type "component" does anything. It logs out, passes false to
                // LoginHelper.logout, finishes every SettingActivity, and then finishes the host
                // activity itself. Any other type is ignored.
                if ("component" == goBackType?.type) {
                    LoginHelper.logout(false)
                    // 将SettingActivity页面finish掉
                    ActivityHelper.finishActivitiesOf(SettingActivity::class.java)
                    val activity =
                        webView.context
                    if (activity is Activity) {
                        activity.finish()
                    }
                }
            }
        // 支付会员
        callBackDataHandlerMap[openPayVip] =
            WebViewJsBridgeHandler { data: Any?, callback: WebViewJsBridgeResponseCallback<Any>? ->
                if (data != null) {
                    try {
                        // The order fields must sit under a "params" object inside the argument.
                        // Without it nothing happens and no reply is sent.
                        val params = JSONObject(data.toString())
                            .optJSONObject("params")
                        if (null != params) {
                            val openPayData = JsonUtils.fromJson(
                                params.toString(), OpenPayData::class.java
                            )
                            if (openPayData != null) {
                                var paymode = openPayData.paymode
                                // A missing paymode falls back to "wxpay_app_qdc", so the WeChat
                                // install check below also applies to requests that name no mode.
                                if (paymode == null) {
                                    paymode = "wxpay_app_qdc"
                                }
                                // When WeChat pay is chosen but the WeChat app is not installed,
                                // the handler shows a toast and returns before creating an order.
                                // The page gets no reply in that case.
                                if (paymode == "wxpay_app_qdc" && !MainApplication.getWxApi()
                                        .isWXAppInstalled
                                ) {
                                    ToastUtils.showToast("未检测到微信客户端，请安装后重试！")
                                    return@WebViewJsBridgeHandler
                                }
                                // The toast names Alipay only for "alipay_app_qdc". Every other
                                // mode, including unknown ones, shows the WeChat text.
                                ToastUtils.showToast(
                                    if (paymode == "alipay_app_qdc") {
                                        "正在跳转支付宝支付,请稍后..."
                                    } else {
                                        "正在跳转微信支付,请稍后..."
                                    }
                                )
                                val pid = openPayData.pid
                                val source = openPayData.source
                                val price = openPayData.price
                                val packageCount = openPayData.package_count
                                // A null comefrom is sent to the order call as an empty string.
                                // Other fields are passed as parsed, nulls included.
                                val comefrom =
                                    if (openPayData.comefrom == null) "" else openPayData.comefrom
                                NativePayHelper.createOrderAndPay(
                                    paymode,
                                    pid,
                                    source,
                                    price,
                                    packageCount,
                                    comefrom,
                                    openPayData.sales_id,
                                    openPayData.activity_id
                                ) { result: PayResult ->
                                    val payResultCode =
                                        if (result.code == 204) 0 else 1
                                    if (callback != null) {
                                        val builder =
                                            JsBridgeResponseBuilder.newBuild()
                                        builder.appendToData("payResultCode", payResultCode)
                                        callback.onResult(builder.build())
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        // 页面刷新
        callBackDataHandlerMap[pageShouldRefreshOnFocus] =
            WebViewJsBridgeHandler { data: Any?, callback: WebViewJsBridgeResponseCallback<Any>? ->
                EventBus.post(
                    MessageEvent(102)
                )
            }
        // 打开地图导航
        callBackDataHandlerMap[openMap] =
            WebViewJsBridgeHandler { data: Any?, callback: WebViewJsBridgeResponseCallback<Any>? ->
                if (data != null) {
                    // The map dialog is shown only for a FragmentActivity host and parsed data.
                    // The start point is left empty as 0.0, 0.0 with an empty name.
                    val openMapDTO =
                        JsonUtils.fromJson(
                            data.toString(),
                            OpenMapDTO::class.java
                        )
                    val context = webView.context
                    if (context is FragmentActivity && openMapDTO != null) {
                        SelectMapDialog.newInstance(
                            0.0,
                            0.0,  // 起始点不传
                            "",
                            openMapDTO.latitude ?: 0.0, openMapDTO.location ?: 0.0,
                            openMapDTO.name
                        ).show(context.supportFragmentManager, "SelectMapDialog")
                    }
                }
            }
        // 加入qq群
        callBackDataHandlerMap[joinQQGroup] =
            WebViewJsBridgeHandler { data: Any?, callback: WebViewJsBridgeResponseCallback<Any>? ->
                if (data != null) {
                    val param = data.toString()
                    val qqData = JsonUtils.fromJson(
                        param,
                        JoinQQGroup::class.java
                    )
                    // These literals are used when the request lacks qqNumber or key. Each field
                    // that is present replaces its default on its own.
                    var qqNumber = "YOUR_QQ_GROUP_NUMBER"
                    var joinKey = "YOUR_QQ_GROUP_KEY"
                    if (qqData != null) {
                        if (qqData.qqNumber != null) {
                            qqNumber = qqData.qqNumber!!
                        }
                        if (qqData.key != null) {
                            joinKey = qqData.key!!
                        }
                    }
                    // The url comes from a string resource used as a format pattern: the group
                    // number fills the first slot and the key the second. The result is opened in
                    // the browser, and no reply is sent.
                    val url = String.format(
                        ResourceUtils.getString2(R.string.str_join_qq_group_url),
                        qqNumber,
                        joinKey
                    )
                    AppNavigator.openBrowser(
                        webView.context, url
                    )
                }
            }
        // 获取搜索菜单的筛选项
        callBackDataHandlerMap[getSearchFilters] =
            WebViewJsBridgeHandler { data: Any?, callback: WebViewJsBridgeResponseCallback<Any>? ->
                val webActivity =
                    webView.context
                // Only a WebActivity host has filters, and without a callback nothing is done at
                // all.
                if (webActivity is WebActivity && callback != null) {
                    val builder =
                        JsBridgeResponseBuilder.newBuild()
                    // Blank or missing filters become an empty JSON object. Otherwise the filter
                    // string is parsed as JSON and sent under "filterSelecteds".
                    builder.appendToData(
                        "filterSelecteds",
                        if (webActivity.getFilters().isNullOrBlank()) JSONObject() else
                            JSONObject(
                                webActivity.getFilters()
                            )
                    )
                    callback.onResult(builder.build())
                }
            }
        // 测试js回传数据
        callBackDataHandlerMap[testAppToH5] =
            WebViewJsBridgeHandler { data: Any?, callback: WebViewJsBridgeResponseCallback<Any>? ->
                if (data != null) {
                    val param = data.toString()
                    val callbackH5Entity =
                        JsonUtils.fromJson(
                            param,
                            TestAppToH5::class.java
                        )
                    val method =
                        callbackH5Entity?.method
                    // A non-blank method name is posted with event code 103, so the method to call
                    // back on the page travels through the event bus, not through this callback.
                    if (method != null && method.isNotBlank()) {
                        EventBus.post(MessageEvent(103, method))
                    }
                }
            }
        // 判断app是否安装
        callBackDataHandlerMap[isAppInstalled] =
            WebViewJsBridgeHandler { data: Any?, callback: WebViewJsBridgeResponseCallback<Any>? ->
                if (data != null) {
                    val param = data.toString()

                    val isInstallApp =
                        JsonUtils.fromJson(
                            param,
                            IsInstallApp::class.java
                        )
                    val appName =
                        isInstallApp?.appName
                    // An empty appName ends the call without a reply. Otherwise the install check
                    // answers "isInstalled" with 1 or 0, not a boolean.
                    if (!CommonUtils2.isEmpty(appName)) {
                        val isInstalled = ScreenUtils.isAppInstalled(
                            MainApplication.getApplication(), appName
                        )
                        val installed = if (isInstalled) 1 else 0
                        if (callback != null) {
                            callback.onResult(
                                JsBridgeResponseBuilder.newBuild()
                                    .appendToData("isInstalled", installed).build()
                            )
                        }
                    }
                }
            }
        // 显示GPT功能快捷提问输入框
        callBackDataHandlerMap[showGPTBotBar] =
            WebViewJsBridgeHandler { data: Any?, callback: WebViewJsBridgeResponseCallback<Any>? ->
                if (data != null) {
                    val param = data.toString()

                    val gptBotBarData =
                        JsonUtils.fromJson(
                            param,
                            ShowGPTBotBarData::class.java
                        )
                    // Requires a parsed type and loaded config. Without either, no bar is shown
                    // and no reply is sent.
                    if (gptBotBarData != null && gptBotBarData.type != null && ConfigHolder.config != null) {
                        val gptBotBarInfos = ConfigHolder.buildSearchQuestions(
                            gptBotBarData.type!!, gptBotBarData.matchItems
                        )
                        // Questions supplied by the page win when the list is non-empty. Otherwise
                        // the questions built from the config for the type and match items are
                        // used, and if both are empty the bar is not shown.
                        val questions =
                            if (gptBotBarData.questionList != null && gptBotBarData.questionList!!.isNotEmpty()) {
                                gptBotBarData.questionList
                            } else {
                                gptBotBarInfos
                            }
                        if (questions != null && questions.isNotEmpty()) {
                            val activity =
                                webView.context
                            if (activity is WebActivity) {
                                // The bar is set up only on a WebActivity host. The company name
                                // is looked up from the same match items that were used to build
                                // the questions.
                                activity.setupBottomBar(
                                    gptBotBarData.url,
                                    questions,
                                    ConfigHolder.findCompanyName(gptBotBarData.matchItems),
                                    gptBotBarData.type,
                                    gptBotBarData.questionInfo
                                )
                            }
                        }
                    }
                }
            }
        // 获取自定义计数
        callBackDataHandlerMap[showWebviewCount] =
            WebViewJsBridgeHandler { data: Any?, callback: WebViewJsBridgeResponseCallback<Any>? ->
                if (data != null) {
                    val jsonDTO = JsonUtils.fromJson(
                        data.toString(),
                        ShowWebViewCount::class.java
                    )
                    // Each type keeps its own counter for as long as the application process
                    // lives. The page gets the current value, and the stored value is then
                    // increased by one. For example, the first call for a type replies 1 and
                    // stores 2, and the next call replies 2 and stores 3.
                    if (jsonDTO != null && jsonDTO.type != null) {
                        var showCount = MainApplication.mWebviewOpenCountMap[jsonDTO.type!!]
                        if (showCount == null) {
                            showCount = 1
                        }
                        callback?.onResult(
                            JsBridgeResponseBuilder.newBuild().appendToData("count", showCount)
                                .build()
                        )
                        // The write happens after the reply, so the value the page gets is the
                        // count before this call.
                        MainApplication.mWebviewOpenCountMap[jsonDTO.type!!] = showCount + 1
                    }
                }
            }
        // 获取用户权限
        callBackDataHandlerMap[getUserAuthority] =
            WebViewJsBridgeHandler { data: Any?, callback: WebViewJsBridgeResponseCallback<Any>? ->
                val disabled = AuthoritySwitch.isDisabled()
                // The answer is a string flag, not a boolean. It is "Y" only when the authority
                // switch is not disabled and the user session is enabled, and "N" in every other
                // case.
                var userAuthority = "N"
                if (!disabled && UserSession.enabled) {
                    userAuthority = "Y"
                }
                callback?.onResult(
                    JsBridgeResponseBuilder.newBuild().appendToData("userAuthority", userAuthority).build()
                )
            }
        // 刷新首页
        callBackDataHandlerMap[refreshHomePage] =
            WebViewJsBridgeHandler { data: Any?, callback: WebViewJsBridgeResponseCallback<Any>? ->
                EventBus.post(MessageEvent(11))
            }
        // 更新未读消息条数
        callBackDataHandlerMap[updateUnreadNum] =
            WebViewJsBridgeHandler { data: Any?, callback: WebViewJsBridgeResponseCallback<Any>? ->
                if (data != null) {
                    val param = data.toString()
                    val unReadNum =
                        JsonUtils.fromJson(
                            param,
                            UnReadNum::class.java
                        )
                    // The parsed type, which may be null, is handed to UnReadCounter to clear its
                    // count. The page gets no reply.
                    if (unReadNum != null) {
                        UnReadCounter.clearUnreadForType(unReadNum.type)
                    }
                }
            }
        // 是否测试环境
        callBackDataHandlerMap[getTestSwitchOn] =
            WebViewJsBridgeHandler { data: Any?, callback: WebViewJsBridgeResponseCallback<Any>? ->
                if (data != null) {
                    val obj = JsonUtils.fromJson(
                        data.toString(),
                        TestSwitchOn::class.java
                    )
                    if (obj != null) {
                        if (callback != null) {
                            // The value is read from SpUtils using the fixed name
                            // "yq_test_switch_on" and the type from the request, with 0 as the
                            // last argument. It is sent as "code", and nothing is read when there
                            // is no callback.
                            val code = SpUtils.getInt("yq_test_switch_on", obj.type, 0)
                            callback.onResult(
                                JsBridgeResponseBuilder.newBuild().appendToData("code", code)
                                    .build()
                            )
                        }
                    }
                }
            }
        // 横屏方法
        callBackDataHandlerMap[getScreenHorizontal] =
            WebViewJsBridgeHandler { data: Any?, callback: WebViewJsBridgeResponseCallback<Any>? ->
                if (callback != null) {
                    val builder =
                        JsBridgeResponseBuilder.newBuild()
                    // "code" carries whatever DisplayUtils.isLandscape returns for the web view's
                    // context.
                    builder.appendToData(
                        "code",
                        DisplayUtils.isLandscape(webView.context)
                    )
                    callback.onResult(builder.build())
                }
            }
        // 横屏方法
        callBackDataHandlerMap[setScreenHorizontal] =
            WebViewJsBridgeHandler { data: Any?, callback: WebViewJsBridgeResponseCallback<Any>? ->
                if (data != null) {
                    val screenDirection =
                        JsonUtils.fromJson(
                            data.toString(),
                            ScreenDirection::class.java
                        )
                    if (screenDirection != null) {
                        val isLandscape =
                            DisplayUtils.isLandscape(webView.context)
                        // 与当前横屏条件不同
                        if (screenDirection?.isHorizontal == null || isLandscape != screenDirection.isHorizontal) {
                            val activity =
                                webView.context
                            if (activity is WebActivity) {
                                // Only an isHorizontal of exactly 1 asks for landscape. Null or
                                // any other number asks for portrait, for example 0 or 2.
                                activity.setRequestedOrientation(
                                    if (screenDirection.isHorizontal == null || screenDirection.isHorizontal != 1) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                                )
                            }
                        }
                        // Once the data parses, the reply is "code" 1, whether or not the
                        // orientation was changed.
                        if (callback != null) {
                            callback.onResult(
                                JsBridgeResponseBuilder.newBuild().appendToData("code", 1).build()
                            )
                        }
                    }
                }
            }
        // 上传文件
        callBackDataHandlerMap[uploadFile] =
            WebViewJsBridgeHandler { data: Any?, callback: WebViewJsBridgeResponseCallback<Any>? ->
                val jsUploadImageData =
                    JsonUtils.fromJson(
                        data?.toString(),
                        JsUploadImageData::class.java
                    )
                var selectPairType = -1
                // Types 0 to 3 are passed through unchanged. A missing or unknown type becomes -1,
                // and the picker receives that value.
                when (jsUploadImageData?.type) {
                    0 -> selectPairType =
                        0
                    1 -> selectPairType =
                        1
                    2 -> selectPairType =
                        2
                    3 -> selectPairType =
                        3
                }
                // One file is picked unless the page sends fileCount. The count is used as given,
                // with no upper bound applied here.
                var selectCount = 1
                if (jsUploadImageData != null && jsUploadImageData.fileCount != null) {
                    selectCount = jsUploadImageData.fileCount!!
                }
                // The second lambda is invoked to show the progress bar, and the first one
                // delivers the result and hides it. The hide call comes after the reply, and the
                // spinner goes away even when the callback is null.
                UploadPictureTools.pickImages(selectPairType, selectCount, { result, isSuccess ->
                        val builder =
                            JsBridgeResponseBuilder.newBuild()
                        // The selected files are added under "file" only when there are any.
                        // Success or failed follows isSuccess alone, so a success reply may have
                        // no "file" key.
                        if (result != null && result.isNotEmpty()) {
                            builder.appendToData(
                                "file",
                                JsBridgeJsonUtil.arrayTOJSONArray(result)
                            )
                        }
                        if (isSuccess) {
                            builder.success()
                        } else {
                            builder.failed()
                        }
                        callback?.onResult(builder.build())
                        dismissLoading(webView.context)
                    }, { showLoading(webView.context) }
                )
            }

        // 保存文件到本地
        callBackDataHandlerMap[saveFile] =
            WebViewJsBridgeHandler { data: Any?, callback: WebViewJsBridgeResponseCallback<Any>? ->
                val openFileDTO = JsonUtils.fromJson(
                    data?.toString(),
                    OpenFileDTO::class.java
                )
                // The builder is created before the download and reused inside the async callback.
                // It is then marked success or failed exactly once per result.
                val builder =
                    JsBridgeResponseBuilder.newBuild()
                val activity =
                    webView.context
                // Saving needs an Activity. Any other host gets an immediate failed reply, while a
                // null url or title is passed to fetchDocument as is.
                if (activity is Activity) {
                    val documentOpener =
                        DocumentOpener()
                    documentOpener.fetchDocument(
                        activity,
                        openFileDTO?.url,
                        openFileDTO?.title,
                        openFileDTO?.fileType,
                        true
                    ) { error: Int, info: String? ->
                        if (error == 0) {
                            builder.success()
                            // After a successful save, a showType of "0" also opens the file from
                            // the path returned in `info`. needFeedback defaults to false and
                            // needShare to true, as in openFileUrl.
                            if ("0" == openFileDTO?.showType) {
                                documentOpener.openFile(
                                    java.io.File(info),
                                    activity,
                                    openFileDTO?.title,
                                    openFileDTO?.needFeedback ?: false,
                                    openFileDTO?.needShare ?: true,
                                    null
                                )
                            }
                        } else {
                            builder.failed()
                        }
                        callback?.onResult(builder.build())
                    }
                } else {
                    callback?.onResult(builder.failed().build())
                }
            }
        // 显示ASO弹窗
        callBackDataHandlerMap[showAppAsoDialog] =
            WebViewJsBridgeHandler { data: Any?, callback: WebViewJsBridgeResponseCallback<Any>? ->
                val dto = JsonUtils.fromJson(
                    data?.toString(),
                    AsoDialogData::class.java
                )
                val context = webView.context
                // Nothing is shown unless the host is a FragmentActivity and a callback exists.
                // The page cannot trigger this dialog without asking for the result.
                if (context is FragmentActivity && callback != null) {
                    val builder =
                        JsBridgeResponseBuilder.newBuild()
                    // The request is wrapped as a BackDialogBasicData with the fixed source "ASO"
                    // plus the page's type and comefrom. The router's flag is sent back as "show".
                    val showFlag = BackDialogRouter.tryShowDialog(
                        context,
                        BackDialogBasicData("ASO", dto?.type, dto?.comefrom)
                    )
                    callback.onResult(builder.appendToData("show", showFlag).build())
                }
            }
        //调用后退弹窗方法
        callBackDataHandlerMap[showBackDialog] =
            WebViewJsBridgeHandler { data: Any?, callback: WebViewJsBridgeResponseCallback<Any>? ->
                if (callback != null) {
                    val builder =
                        JsBridgeResponseBuilder.newBuild()
                    // The raw argument text goes to BackDialogRouter unparsed, and the code it
                    // returns is passed back to the page. The dialog is attempted only when a
                    // callback exists.
                    val code = BackDialogRouter.showFromJson(
                        webView.context,
                        data?.toString()
                    )
                    callback.onResult(builder.appendToData("code", code).build())
                }
            }
        //分享到小红书
        callBackDataHandlerMap[shareToXHS] =
            WebViewJsBridgeHandler { data: Any?, callback: WebViewJsBridgeResponseCallback<Any>? ->
                val xhsData = JsonUtils.fromJson(
                    data?.toString(),
                    XHSData::class.java
                )
                // Nothing runs when the data does not parse. Otherwise the note's title, content
                // and images go to XhsShareUtil, and its result code is sent as "code".
                xhsData?.also {
                    XhsShareUtil.shareNote(
                        webView.context, it.title, it.content,
                        it.imageList
                    ) { code ->
                        callback?.onResult(
                            JsBridgeResponseBuilder.newBuild().appendToData("code", code).build()
                        )
                    }
                }
            }
        // The content is copied as parsed, which may be null, and the reply is success right after
        // the copy call. A request that does not parse gets no reply.
        callBackDataHandlerMap[copyText] =
            WebViewJsBridgeHandler { data: Any?, callback: WebViewJsBridgeResponseCallback<Any>? ->
                val copyContentData = JsonUtils.fromJson(
                    data?.toString(),
                    ContentData::class.java
                )
                if (copyContentData != null) {
                    CommonUtils2.copyText(copyContentData.content)
                    callback?.onResult(JsBridgeResponseBuilder.newBuild().success().build())
                }
            }

        // 跟随系统、日间模式、夜间模式，切换主题主题
        callBackDataHandlerMap[setThemeStyle] =
            WebViewJsBridgeHandler { data: Any?, callback: WebViewJsBridgeResponseCallback<Any>? ->
                val themeData = JsonUtils.fromJson(
                    data?.toString(),
                    ThemeStyleData::class.java
                )
                if (themeData != null) {
                    val activity = webView.context
                    // The theme changes only for an AppCompatActivity host: 0 follows the system,
                    // 1 forces day and 2 forces night. Any other value changes nothing, and no
                    // reply is sent in any case.
                    if (activity is AppCompatActivity) {
                        when (themeData.style) {
                            0 -> NightModeUtils.setNightMode(
                                AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                            )
                            1 -> NightModeUtils.setNightMode(
                                AppCompatDelegate.MODE_NIGHT_NO
                            )
                            2 -> NightModeUtils.setNightMode(
                                AppCompatDelegate.MODE_NIGHT_YES
                            )
                        }
                    }
                }
            }
        //拉起小程序，need_auth 为 true 时先进行微信授权
        callBackDataHandlerMap[startMiniProgram] =
            WebViewJsBridgeHandler { data: Any?, callback: WebViewJsBridgeResponseCallback<Any>? ->
                val miniProgramData = JsonUtils.fromJson<MiniProgramData>(
                    data?.toString(),
                    MiniProgramData::class.java
                )

                if (miniProgramData != null) {
                    // Only an explicit true triggers WeChat login first. False or null launches
                    // the mini program straight away.
                    if (miniProgramData.need_auth == true) {
                        // The launch waits for the auth response. The access token request is
                        // started with the auth code, the success toast is shown, and then the
                        // mini program opens. The page is never called back.
                        WechatHelper.requestLogin { authResp: SendAuth.Resp ->
                            WechatHelper.INSTANCE.requestAccessToken(authResp.code)

                            ToastUtils.showToast(ResourceUtils.getString2(R.string.auth_success_tips))

                            WechatHelper.launchMiniProgram(miniProgramData)
                        }
                    } else {
                        WechatHelper.launchMiniProgram(miniProgramData)
                    }
                }
            }

        //按类型显示图片弹窗，并回传弹窗结果码
        callBackDataHandlerMap[showImageDialog] =
            WebViewJsBridgeHandler { data: Any?, callback: WebViewJsBridgeResponseCallback<Any>? ->
                val typeData =
                    JsonUtils.fromJson(data?.toString(), TypeData::class.java)
                // The code sent back is computed before any dialog is shown, so it reflects the
                // state at the time of the request.
                val showFlag = ImageDialogManager.getShowCode(typeData?.type)
                // The dialog opens only when the manager allows it for this type and the host is
                // an AppCompatActivity. The reply goes out either way.
                if (ImageDialogManager.canShow(typeData?.type)) {
                    val context = webView.context
                    if (context is AppCompatActivity) {
                        ImageDialogManager.show(context, typeData?.type)
                    }
                }

                callback?.onResult(
                    JsBridgeResponseBuilder.newBuild().appendToData("code", showFlag).build()
                )
            }
        // Hands the parsed address to ScreenUtils.openEmail. A null argument or unparsed data is
        // ignored, and no reply is sent.
        callBackDataHandlerMap[openEmailApp] =
            WebViewJsBridgeHandler { data: Any?, callback: WebViewJsBridgeResponseCallback<Any>? ->
                if (data != null) {
                    val param = data.toString()

                    val openEmailData =
                        JsonUtils.fromJson(
                            param,
                            OpenEmailData::class.java
                        )
                    if (openEmailData != null) {
                        ScreenUtils.openEmail(
                            webView.context,
                            openEmailData.address
                        )
                    }
                }
            }


        // The map is returned mutable, so the caller can add or replace handlers before
        // registering them with the bridge.
        return callBackDataHandlerMap
    }

    /**
     * The loading helpers act only on a BaseActivity. Any other context, or null, is ignored, so
     * uploadFile shows no spinner in other hosts.
     */
    private fun dismissLoading(context: Context?) {
        if (context is BaseActivity) {
            context.showProgressBar(false)
        }
    }

    /**
     * Called by the picker in uploadFile before work starts. It is paired with dismissLoading,
     * which hides the bar after the result is delivered.
     */
    private fun showLoading(context: Context?) {
        if (context is BaseActivity) {
            context.showProgressBar(true)
        }
    }
}
