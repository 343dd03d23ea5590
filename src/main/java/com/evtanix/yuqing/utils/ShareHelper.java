/*
 * Builds the platform list for the share dialog, picks titles and descriptions with fallbacks, and
 * routes a share request to the platform helpers in CommonUtils2. showShareDialog uses the static
 * sharing flag so that only one ShareDialog opens at a time; the flag is cleared when a request is
 * abandoned or when the dialog is dismissed. dispatchShare branches first on action type (1 image,
 * 0 link) and then on share type. Every platform result is turned into an Integer code and passed
 * to the caller's optional callback. The static methods reach the private instance helpers through
 * the INSTANCE singleton.
 */
package com.evtanix.yuqing.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentManager;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.ShareItem;
import com.evtanix.yuqing.api.ServerEnv;
import com.evtanix.yuqing.share.ShareCallback;
import com.evtanix.yuqing.view.dialog.ShareDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

/**
 * 构建列表，统一打开方式，构建分享，展示分享弹窗
 */
public final class ShareHelper {

    /**
     * Singleton through which the static methods call the private instance helpers shareInActivity
     * and shareByUrl; the class holds no per-instance state.
     */
    public static final ShareHelper INSTANCE = new ShareHelper();
    /**
     * Re-entry guard for showShareDialog. It is true from the moment a dialog is requested until
     * the request is abandoned or the dialog is dismissed, so a second call in between returns
     * without showing anything. It is static, so all callers share it.
     */
    private static boolean sharing;

    private ShareHelper() {
    }

    /**
     * Always starts with the three social platforms (ids 0, 1, 2). The browser (4) and copy-link
     * (5) entries are appended only for link shares, i.e. share_action_type 0, so a null shareInfo
     * yields just the three social items.
     */
    public static final ArrayList<ShareItem> buildShareItems(ShareInfo shareInfo, String webUrl) {
        ShareItem shareItemWeChat = new ShareItem(0, "微信", R.drawable.share_item_wechat);
        ShareItem shareItemPengYouQuan = new ShareItem(1, "朋友圈", R.drawable.share_item_timeline);
        ShareItem shareItemQQ = new ShareItem(2, "QQ", R.drawable.share_item_qq);
        ShareItem shareItemOpenInBrowser = new ShareItem(4, "浏览器打开", R.drawable.share_item_browser);
        ShareItem shareItemCopyWebUrl = new ShareItem(5, "复制链接", R.drawable.share_item_link);

        ArrayList<ShareItem> list = new ArrayList<>();
        list.add(shareItemWeChat);
        list.add(shareItemPengYouQuan);
        list.add(shareItemQQ);
        boolean isWeb = false;
        if (shareInfo != null) {
            isWeb = shareInfo.getShare_action_type() == 0;
        }
        if (isWeb) {
            list.add(shareItemOpenInBrowser);
            list.add(shareItemCopyWebUrl);
        }
        return list;
    }

    /**
     * shareInfo must be non-null because it is dereferenced. A null or whitespace-only share_title
     * falls back to defaultTitle, e.g. "  " yields defaultTitle while "News" is kept.
     */
    public static final String pickShareTitle(String defaultTitle, ShareInfo shareInfo) {
        String title = shareInfo.getShare_title();
        boolean okTitle = title != null && !StringsKt.isBlank(title);
        String shareTitle = okTitle ? shareInfo.getShare_title() : defaultTitle;
        return shareTitle;
    }

    /**
     * Applies the same fallback rule as pickShareTitle to share_desc; shareInfo must be non-null.
     */
    public static final String pickShareDesc(String defaultDesc, ShareInfo shareInfo) {
        String desc = shareInfo.getShare_desc();
        boolean okDesc = desc != null && !StringsKt.isBlank(desc);
        String sharePromt = okDesc ? shareInfo.getShare_desc() : defaultDesc;
        return sharePromt;
    }

    /**
     * True only for image shares (share_action_type 1) whose icon CommonUtils2.isEmpty does not
     * report as empty; a null shareInfo gives false.
     */
    public static final boolean isIconShare(ShareInfo shareInfo) {
        boolean shouldShare = false;
        if (shareInfo != null) {
            boolean isShareIcon = shareInfo.getShare_action_type() == 1;
            boolean iconNonEmpty = !CommonUtils2.isEmpty(shareInfo.getShare_icon());
            shouldShare = isShareIcon && iconNonEmpty;
        }
        return shouldShare;
    }

    /**
     * Adapts StringUtils2's result object to the Integer-code callback used throughout this class
     * by forwarding its resultCode; with a null callback the result is dropped.
     */
    private final void shareInActivity(Activity activity,
                                       int type,
                                       String filePath,
                                       Function1<? super Integer, Unit> callback) {
        CommonUtils2.shareToPlatform(activity, type, filePath, shareResult -> {
            if (callback != null) {
                callback.invoke(shareResult.shareResultCode);
            }
        });
    }

    public static final void shareWithList(Context context,
                                           String type,
                                           String describe,
                                           List<String> webIdList,
                                           Function1<? super Integer, Unit> shareDirectlyCallback) {
        // Thin delegate; all arguments pass through to ShareListHelper.share unchanged.
        ShareListHelper.share(context, type, describe, webIdList, shareDirectlyCallback);
    }

    /**
     * Shares a web link to the platform given by shareType.
     */
    private final void shareByUrl(Integer shareType,
                                  String webUrl,
                                  String logoImgUrl,
                                  String commonTitle,
                                  String subTitle,
                                  Function1<? super Integer, Unit> callback) {
        // With a null shareType nothing is shared and the callback is never invoked.
        // CommonUtils2.shareUrl takes the logo URL after the titles, so its argument order differs
        // from this method's.
        if (shareType != null) {
            CommonUtils2.shareUrl(shareType, webUrl, commonTitle, subTitle, logoImgUrl, shareResult -> {
                if (callback != null) {
                    callback.invoke(shareResult.shareResultCode);
                }
            });
        }
    }

    public static final void dispatchShare(ShareAllInfo shareAllInfo,
                                           Activity activity,
                                           Function1<? super Integer, Unit> callback) {
        // A null shareAllInfo returns without calling callback. So do a blank image or link URL, a
        // blank saved file path, and an action type other than 0 or 1, so callers can't count on
        // always getting a result.
        if (shareAllInfo == null) {
            return;
        }

        Integer shareActionType = shareAllInfo.getShareActionType();
        // In an image share, the main image is saved locally, optionally with a QR code, and the
        // local file path is what gets shared.
        if (shareActionType != null && shareActionType == 1) {//分享图片
            String mainImageUrl = shareAllInfo.getMainImageUrl();
            boolean shouldNext = mainImageUrl != null && !StringsKt.isBlank(mainImageUrl);
            if (!shouldNext) {
                return;
            }

            Boolean shouldAddQrCode = shareAllInfo.getShouldAddQrCode();// 是否需要添加二维码，null默认true
            if (shouldAddQrCode == null) {
                shouldAddQrCode = true;
            }
            // Saving may produce no file; a null or blank path makes the method return silently
            // below.
            String filePath = QrCodeSaver.saveImageWithQrCode(activity, shareAllInfo.getMainImageUrl(), shouldAddQrCode);
            boolean shouldShare = filePath != null && !StringsKt.isBlank(filePath);
            if (!shouldShare) {
                return;
            }

            // Kotlin Function1 wrapper of arity 1 (super(1)). The bridge invoke(Object) casts the
            // argument to Integer and returns Unit, and the typed invoke forwards the code to the
            // captured callback when it is non-null. Wrappers B, C and D repeat this exactly.
            final class ShareResultForwarderA extends Lambda implements Function1 {
                @Override
                public Object invoke(Object o1) {
                    invoke((Integer) o1);
                    return Unit.INSTANCE;
                }

                public final void invoke(Integer i) {
                    if (callback != null) {
                        callback.invoke(i);
                    }
                }

                ShareResultForwarderA() {
                    super(1);
                }
            }
            final class ShareResultForwarderB extends Lambda implements Function1 {
                @Override
                public Object invoke(Object o1) {
                    invoke((Integer) o1);
                    return Unit.INSTANCE;
                }

                public final void invoke(Integer i) {
                    if (callback != null) {
                        callback.invoke(i);
                    }
                }

                ShareResultForwarderB() {
                    super(1);
                }
            }

            Integer shareType = shareAllInfo.getShareType();
            // Share type 1 maps to platform code 0 and type 2 to code 1 for shareInActivity. Type
            // 4 goes through CommonUtils2.shareImage with a ShareCallback wrapping the caller's
            // callback.
            if (shareType != null && shareType == 1) {//分享微信
                INSTANCE.shareInActivity(activity, 0, filePath, new ShareResultForwarderA());
            } else if (shareType != null && shareType == 2) {//朋友圈
                INSTANCE.shareInActivity(activity, 1, filePath, new ShareResultForwarderB());
            } else if (shareType != null && shareType == 4) {// qq
                CommonUtils2.shareImageToQQ(activity, filePath, new ShareCallback(callback));
            } else {
                // Any other share type, including 5 and null, is unsupported for images and
                // reports code 103 to the callback.
                if (callback != null) {
                    callback.invoke(103);
                }
            }
        } else if (shareActionType != null && shareActionType == 0) {//分享link
            // In a link share the URL must be non-blank; title, content and logo are passed on as
            // they are, even when null.
            String url = shareAllInfo.getUrl();
            boolean shouldNext = url != null && !StringsKt.isBlank(url);
            if (!shouldNext) {
                return;
            }

            final class ShareResultForwarderC extends Lambda implements Function1 {
                @Override
                public Object invoke(Object o1) {
                    invoke((Integer) o1);
                    return Unit.INSTANCE;
                }

                public final void invoke(Integer i) {
                    if (callback != null) {
                        callback.invoke(i);
                    }
                }

                ShareResultForwarderC() {
                    super(1);
                }
            }
            final class ShareResultForwarderD extends Lambda implements Function1 {
                @Override
                public Object invoke(Object o1) {
                    invoke((Integer) o1);
                    return Unit.INSTANCE;
                }

                public final void invoke(Integer i) {
                    if (callback != null) {
                        callback.invoke(i);
                    }
                }

                ShareResultForwarderD() {
                    super(1);
                }
            }

            Integer shareType = shareAllInfo.getShareType();
            // Uses the same 1→0 and 2→1 platform mapping as the image branch, but through
            // shareByUrl.
            if (shareType != null && shareType == 1) {//分享微信
                INSTANCE.shareByUrl(0, shareAllInfo.getUrl(), shareAllInfo.getLogoImageUrl(), shareAllInfo.getTitle(), shareAllInfo.getContent(), new ShareResultForwarderC());
            } else if (shareType != null && shareType == 2) {//分享朋友圈
                INSTANCE.shareByUrl(1, shareAllInfo.getUrl(), shareAllInfo.getLogoImageUrl(), shareAllInfo.getTitle(), shareAllInfo.getContent(), new ShareResultForwarderD());
            } else if (shareType != null && shareType == 4) {// qq
                CommonUtils2.shareWebPageToQQ(activity, shareAllInfo.getUrl(), shareAllInfo.getTitle(), shareAllInfo.getContent(), shareAllInfo.getLogoImageUrl(), new ShareCallback(callback));
            } else if (shareType != null && shareType == 5) {//拷贝链接
                // Copying the link invokes no callback at all, unlike the other branches.
                CommonUtils2.copyLink(shareAllInfo.getUrl());
            } else {
                if (callback != null) {
                    // Unrecognised share types, or a null one, report 103.
                    callback.invoke(103);
                }
            }
        }
    }

    /**
     * Returns a new mutable list on each call holding share types 1 and 2, the two that
     * dispatchShare routes to shareInActivity or shareByUrl.
     */
    public final List<Integer> getShareTypeIds() {
        List<Integer> result = new ArrayList<>();
        result.add(1);
        result.add(2);
        return result;
    }

    public static final ArrayList<ShareItem> buildDefaultShareItems(ShareInfo i) {
        // Passes a null webUrl; buildShareItems chooses the items from shareInfo alone.
        return buildShareItems(i, null);
    }

    /**
     * Registered as the dialog's dismiss listener; clearing the flag here is what lets
     * showShareDialog open the next dialog.
     */
    private static void onShareDialogDismissed(DialogInterface dialog) {
        sharing = false;
    }

    // The names callers use under ShareContentUtils.
    public static final ArrayList<ShareItem> getShareImage(ShareInfo shareInfo) {
        return buildDefaultShareItems(shareInfo);
    }

    public static final String getShareTitle(String defaultTitle, ShareInfo shareInfo) {
        return pickShareTitle(defaultTitle, shareInfo);
    }

    public static final String getShareContent(String defaultDesc, ShareInfo shareInfo) {
        return pickShareDesc(defaultDesc, shareInfo);
    }

    public static final void showShareDialog(FragmentManager fragmentManager, ShareInfo info, String strTitle, String strDesc) {
        showShareDialog(fragmentManager, info, strTitle, strDesc, null);
    }

    public static final void share(FragmentManager fragmentManager, ShareInfo info) {
        showShareDialog(fragmentManager, info, "", "", null);
    }

    public static final void shareAll(ShareAllInfo shareAllInfo, Activity activity, Function1<? super Integer, Unit> callback) {
        dispatchShare(shareAllInfo, activity, callback);
    }

    public static final void showShareDialog(FragmentManager fragmentManager, ShareInfo info, String strTitle, String strDesc, String type) {
        // Throws for a null fragmentManager before the sharing flag is touched, so a failed call
        // leaves the flag unchanged.
        Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
        if (sharing) {
            return;
        }
        // Every early-exit path below resets the flag; on success it stays set until the dialog's
        // dismiss listener runs.
        sharing = true;
        if (info != null) {
            boolean gotUrl = info.getShare_action_type() == 0;
            String shareUrl = info.getShare_url();
            // A null or whitespace-only share_url counts as blank here; a link share with
            // such a URL is abandoned.
            boolean blankUrl = shareUrl == null || StringsKt.isBlank(shareUrl);
            if (gotUrl && blankUrl) {
                sharing = false;
            } else {
                final ArrayList<ShareItem> shareItems = buildShareItems(info, type);
                String httpStr = ServerEnv.getApiHost();
                // The dialog URL is BaseUrlProvider's base URL followed directly by share_url,
                // with no separator added between them.
                String webUrlString = httpStr + info.getShare_url();
                String titleString = pickShareTitle(strTitle, info);
                String strDescStr = pickShareDesc(strDesc, info);

                ShareDialog shareDialog = ShareDialog.newInstance(shareItems, webUrlString, titleString, strDescStr, info);
                // Without this listener sharing would stay true, and every later showShareDialog
                // call would return immediately.
                shareDialog.setOnDismissListener((d) -> onShareDialogDismissed(d));
                shareDialog.show(fragmentManager, "ShareDialog");
            }
        } else {
            sharing = false;
        }
    }
}
