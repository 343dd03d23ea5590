/*
 * Shares a note with a title, text and image URLs through XhsShareSdk. It turns the SDK's outcome
 * into a toast plus an integer for the caller. shareNote builds the XhsNote, registers a one-off
 * share callback and starts the share. The caller sees 0 on success and a negative code on
 * failure, as mapped in onError2.
 */
package com.evtanix.yuqing.utils;

import android.content.Context;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.common2.ToastUtils;
import com.xingin.xhssharesdk.callback.XhsShareCallback;
import com.xingin.xhssharesdk.core.XhsShareSdk;
import com.xingin.xhssharesdk.model.sharedata.XhsImageInfo;
import com.xingin.xhssharesdk.model.sharedata.XhsImageResourceBean;
import com.xingin.xhssharesdk.model.sharedata.XhsNote;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

public final class XhsShareUtil {
    public static final XhsShareUtil INSTANCE = new XhsShareUtil();

    private XhsShareUtil() {
    }

    public static final void shareNote(Context context,
                                       String title,
                                       String content,
                                       List<String> imageUrls,
                                       Function1<? super Integer, Unit> callback) {
        XhsNote xsNote = new XhsNote();
        xsNote.setTitle(title);
        xsNote.setContent(content);
        // A null list leaves the note without image info, while an empty list sets an empty one.
        // Each URL becomes an XhsImageResourceBean, in input order.
        if (imageUrls != null) {
            // collectionSizeOrDefault gives the list's size here, used only as the initial
            // capacity.
            ArrayList<XhsImageResourceBean> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(imageUrls, 10));
            for (String item : imageUrls) {
                XhsImageResourceBean bean = XhsImageResourceBean.fromUrl(item);
                list.add(bean);
            }
            xsNote.setImageInfo(new XhsImageInfo(list));
        }
        // A null context falls back to the application instance.
        if (context == null) {
            context = MainApplication.getApplication();
        }
        // The callback is set globally on XhsShareSdk, before the share starts since the SDK may
        // answer during the call, and cleared to null after success or onError2, so it serves
        // only this share.
        XhsShareSdk.setShareCallback(new XhsShareCallback() {

            @Override
            public void onError2(String sessionId, int errorCode, int subErrorCode, String msg, Throwable throwable) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sessionId, "sessionId");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(msg, "errorMessage");
                int errCode;
                String toastMsg;
                // The caller sees -3 for both cancel codes, -1 when the app is not installed, the
                // raw -20100002 for the version case, and -4 for anything else. For example,
                // errorCode -20400003 shows the cancel toast and calls back with -3.
                switch (errorCode) {
                    case -20400004:
                    case -20400003:
                        // 取消分享
                        toastMsg = "分享取消";
                        errCode = -3;
                        break;
                    case -20100002:
                        // 提示更新小红书版本
                        toastMsg = "小红书客户端版本异常，请更新至最新版本重试！";
                        errCode = -20100002;
                        break;
                    case -20100001:
                        // 小红书未安装
                        toastMsg = "未检测到小红书客户端，请安装后重试！";
                        errCode = -1;
                        break;
                    default:
                        //其他失败
                        toastMsg = "分享失败";
                        errCode = -4;
                        break;
                }
                // The toast appears whether or not a callback was given, since the callback is
                // optional throughout.
                ToastUtils.showToast(toastMsg);
                if (callback != null) {
                    callback.invoke(errCode);
                }
                XhsShareSdk.setShareCallback(null);
            }

            @Override
            public void onSuccess(String sessionId) {
                // Success reports 0 before its toast, while on failure the toast comes first.
                if (callback != null) {
                    callback.invoke(0);
                }
                ToastUtils.showToast("分享成功");
                XhsShareSdk.setShareCallback(null);
            }

            @Override
            public void onError(String sessionId, int errorCode, String errorMessage, Throwable throwable) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sessionId, "sessionId");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");

            }
        });
        // Starts the share with the note built above; results arrive only through the callback
        // registered earlier.
        XhsShareSdk.shareNote(context, xsNote);

    }
}
