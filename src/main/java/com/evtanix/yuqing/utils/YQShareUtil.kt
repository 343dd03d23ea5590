/*
 * Builds and launches share actions for links and images. showShareDialog turns a link into a
 * dialog whose item list depends on which share apps are installed. showShareAllInfoDialog picks
 * image or link sharing from shareActionType and a target from shareType, then routes to sharePic,
 * shareUrl or the QQ friend helpers in YqCommonUtils. A finished share shows a toast and passes an
 * integer result code to the caller's callback, but some inputs return without showing anything or
 * calling back. getSupportTypes reports installed share apps as codes 1 and 2.
 */
package com.evtanix.yuqing.utils

import android.app.Activity
import androidx.fragment.app.FragmentManager
import com.evtanix.yuqing.MainApplication
import com.evtanix.yuqing.R
import com.evtanix.yuqing.bean.ShareItem
import com.evtanix.yuqing.myhttp.Server
import com.evtanix.yuqing.view.dialog.ShareDialog
import com.evtanix.yuqing.common2.ToastUtils
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError

object YQShareUtil {
    /**
     * 渲染一个链接的分享弹窗
     * @param shareInfo 分享信息对象 ShareInfo
     * @param defaultShareTitle 默认地分享title 如果 shareInfo.share_title 为空 则使用 defaultShareTitle
     * @param defaultShareDesc 默认地分享描述 如果 shareInfo.share_desc 为空 则使用 defaultShareDesc
     */
    @JvmStatic
    fun showShareDialog(fragmentManager: FragmentManager, shareInfo: ShareInfo?,
        defaultShareTitle: String? = null, defaultShareDesc: String? = null
    ) {
        // Returns silently when shareInfo is null or its share_url is null or blank, and no dialog
        // is shown.
        shareInfo?.apply {
            share_url?.takeIf { it.isNotBlank() }?.run {
                val wx = ShareItem(0, "微信", R.drawable.icon_wechat)
                val pyq = ShareItem(1, "朋友圈", R.drawable.icon_timeline)
                val qq_friend = ShareItem(2, "QQ", R.drawable.icon_qq)
                val openInBrowser =
                    ShareItem(4, "浏览器打开", R.drawable.share_item_icon_browser)
                val openUrl =
                    ShareItem(5, "复制链接", R.drawable.js_imgs_share_item_icon_link)

                // Items appear in the order they are added: app-dependent items first, then the
                // browser and copy items, which are always present; with neither app installed the
                // list holds only ids 4 and 5.
                val shareItems: ArrayList<ShareItem> = ArrayList()
                if (MainApplication.getWXAPI().isWXAppInstalled) {
                    shareItems.add(wx)
                    shareItems.add(pyq)
                }
                if (MainApplication.getmTencent().isQQInstalled(MainApplication.getApplication())) {
                    shareItems.add(qq_friend)
                }

                // 在分享弹窗中展示这个 item
                shareItems.add(openInBrowser)

                // 把链接复制到剪切板
                shareItems.add(openUrl)

                // A blank or null title or description in shareInfo falls back to the matching
                // default, which may itself be null.
                val shareTitle: String? = if (shareInfo.share_title.isNullOrBlank()) defaultShareTitle else shareInfo.share_title
                val shareDesc: String? = if (shareInfo.share_desc.isNullOrBlank()) defaultShareDesc else shareInfo.share_desc
                // The dialog receives the base URL joined with share_url, not share_url alone,
                // along with the raw shareInfo.
                ShareDialog.newInstance(shareItems, Server.getBaseUrl() + shareInfo.share_url, shareTitle, shareDesc, shareInfo)
                    .show(fragmentManager, "ShareDialog")
            }
        }
    }

    /**
     * @description 使用 shareInfo 渲染一个分享弹窗, 如果 shareInfo.shareActionType == 1, 分享图片,如果 shareInfo.shareActionType == 0 ,
     * 则分享链接
     * @param shareAllInfo
     * @param shareCallback 分享结果回调，参数为结果码
     */
    @JvmStatic
    fun showShareAllInfoDialog(
        shareAllInfo: ShareAllInfo?,
        activity: Activity,
        shareCallback: ((Int) -> Unit)?
    ) {
        // A null shareAllInfo, or a shareActionType other than 0 or 1, does nothing and never
        // calls shareCallback.
        shareAllInfo?.apply {
            if (shareActionType == 1) {   //图片
                mainImageUrl?.takeIf { it.isNotBlank() }?.also {
                    // A null shouldAddQrCode counts as true; if the returned string is null or
                    // blank, no share happens and shareCallback is not called.
                    val base64PngImageString = CaptureUtils.writeBase64ToFile(
                        activity,
                        shareAllInfo.mainImageUrl,
                        shouldAddQrCode ?: true
                    )
                    if (!base64PngImageString.isNullOrBlank()) {
                        // shareType 1 and 2 map to sharePic types 0 and 1, and 4 goes to the QQ
                        // friend helper; any other value shows a toast and reports 103.
                        when (shareType) {
                            1 -> {
                                sharePic(activity, 0, base64PngImageString) { status ->
                                    shareCallback?.invoke(status)
                                }
                            }
                            2 -> {
                                sharePic(activity, 1, base64PngImageString) { status ->
                                    shareCallback?.invoke(status)
                                }
                            }
                            4 -> {
                                YqCommonUtils.sharePicToQQFriend(activity,base64PngImageString, object: IUiListener{
                                    // The listener feeds the SDK outcome into the same integer
                                    // channel, reporting 104 on completion and 102 on cancel.
                                    override fun onComplete(p0: Any?) {
                                        ToastUtils.showShort("分享成功")
                                        shareCallback?.invoke(104)
                                    }

                                    // When error is null, 103 is used both for the message lookup
                                    // and for the callback.
                                    override fun onError(error: UiError?) {
                                        ToastUtils.showShort(
                                            YqCommonUtils.getNativeResultMsg(error?.errorCode
                                                ?: 103))
                                        shareCallback?.invoke( error?.errorCode
                                            ?: 103)
                                    }

                                    override fun onCancel() {
                                        ToastUtils.showShort("分享取消")
                                        shareCallback?.invoke(102)
                                    }

                                })

                            }
                            else -> {
                                ToastUtils.showShort("暂不支持,请更新最新版本")
                                shareCallback?.invoke(103)
                            }
                        }
                    }
                }

            } else if (shareActionType == 0) {
                // A null or blank url returns without sharing or calling back.
                url?.takeIf { it.isNotBlank() }?.also {
                    when (shareType) {
                        1 -> {
                            // shareType 1 and 2 become shareUrl types 0 and 1, mirroring the image
                            // branch.
                            shareUrl(0, url, logoImageUrl, title, content) { status ->
                                shareCallback?.invoke(status)
                            }
                        }
                        2 -> {
                            shareUrl(1, url, logoImageUrl, title, content) { status ->
                                shareCallback?.invoke(status)
                            }

                        }
                        4 -> {
                            // Uses the same result codes as the image listener above: 104 on
                            // completion, the error code or 103 on error, and 102 on cancel.
                            YqCommonUtils.shareUrlToQQFriend(activity,shareAllInfo.url, shareAllInfo.title, shareAllInfo.content, shareAllInfo.logoImageUrl,
                                object: IUiListener{
                                    override fun onComplete(p0: Any?) {
                                        ToastUtils.showShort("分享成功")
                                        shareCallback?.invoke(104)
                                    }

                                    override fun onError(error: UiError?) {
                                        ToastUtils.showShort(
                                            YqCommonUtils.getNativeResultMsg(error?.errorCode
                                                ?: 103))
                                        shareCallback?.invoke( error?.errorCode
                                            ?: 103)
                                    }

                                    override fun onCancel() {
                                        ToastUtils.showShort("分享取消")
                                        shareCallback?.invoke(102)
                                    }

                                })
                        }
                        else -> {
                            ToastUtils.showShort("暂不支持,请更新最新版本")
                            shareCallback?.invoke(103)
                        }
                    }
                }

            }
        }
    }

    /**
     * A null type skips the share entirely, so callback is never invoked; otherwise the toast text
     * and the callback both come from the same shareResultCode.
     */
    fun shareUrl(type: Int?, url: String?, logo: String?, title: String?, content: String?, callback: ((Int) -> Unit)?) {
        type?.let {
            YqCommonUtils.shareUrl(it, url, title, content, logo) { shareResult ->
                ToastUtils.showShort(YqCommonUtils.getNativeResultMsg(shareResult.shareResultCode))
                callback?.invoke(shareResult.shareResultCode)
            }
        }
    }

    /**
     * Unlike shareUrl, type is non-null here, so the call to YqCommonUtils.sharePic always
     * happens; the toast is shown before the callback runs.
     */
    fun sharePic(activity: Activity, type: Int, imgPath: String, callback: ((Int) -> Unit)?) {
        YqCommonUtils.sharePic(activity, type, imgPath) { shareResult ->
            ToastUtils.showShort(YqCommonUtils.getNativeResultMsg(shareResult.shareResultCode))
            callback?.invoke(shareResult.shareResultCode)
        }
    }

    /**
     * Installs are checked on each call, so the result follows the current device state; the list
     * is empty when neither app is present and holds 1 before 2 when both are.
     */
    fun getSupportTypes(): List<Int> {
        val result = mutableListOf<Int>()
        if (MainApplication.getWXAPI().isWXAppInstalled) {
            result.add(1) // 1 是指 微信
        }
        if (MainApplication.getmTencent().isQQInstalled(MainApplication.getApplication())) {
            result.add(2) // 2 是指qq
        }
        return result
    }
}
