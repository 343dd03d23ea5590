/*
 * Sends URL and image shares to WeChat through the application's WeChat API object and reports
 * outcomes to one static listener. Every public share first passes isAPPInstalled, which notifies
 * the listener when it fails. Image shares also notify the listener after the send attempt, but
 * URL shares do not notify it once sent. Each notification clears the listener, so it fires at
 * most once and must be set again before the next share. The listener is a shared static field
 * with no synchronization.
 */
package com.evtanix.yuqing.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.utils.AppExecutor;
import com.evtanix.yuqing.utils.ImageCompressUtils;
import com.evtanix.yuqing.utils.YQUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 分享管理类
 */

public class YQShareManager {

    /**
     * 分享回调
     */
    private static OnShareFinishedListener mOnShareFinishedListener;

    /**
     * 设置分享的回调
     */
    public static void setOnShareFinishedListener(OnShareFinishedListener onShareFinishedListener) {
        YQShareManager.mOnShareFinishedListener = onShareFinishedListener;
    }

    /**
     * 获取分享回调的监听
     */
    public static OnShareFinishedListener getOnShareFinishedListener() {
        return mOnShareFinishedListener;
    }

    /**
     * 分享URL
     * @param shareType 分享类型
     * @param url 网页url
     * @param title 标题
     * @param description 描述
     * @param thumbnail 图片地址
     */

    public static void shareUrl(int shareType, String url, String title, String description, String thumbnail) {
        // URL shares notify the listener only on this failure path; after a send the listener
        // stays set.
        if (!isAPPInstalled(shareType)) {
            return;
        }
        // Type 0 maps to a chat session and 1 to the timeline; isAPPInstalled has already rejected
        // every other type.
        switch (shareType) {
            case 0:
                shareUrlToWx(SendMessageToWX.Req.WXSceneSession, url, title, description, thumbnail);
                break;
            case 1:
                shareUrlToWx(SendMessageToWX.Req.WXSceneTimeline, url, title, description, thumbnail);
                break;
        }
    }

    /**
     * 分享图片
     * @param activity 当前页面
     * @param shareType 分享类型
     * @param path 图片地址
     */
    public static void sharePic(Activity activity, int shareType, String title, String path, int shareMode) {

        if (!isAPPInstalled(shareType)) {
            return;
        }

        switch (shareType) {
            case 0:
            case 1:
                sharePicToWx(activity, shareType, title, path, shareMode);
                break;
        }
    }

    /**
     * 分享图片
     */
    private static void sharePicToWx(Activity activity, int shareType, String title, String path, int shareMode) {
        boolean needShare = true;
        // An empty path, or in file mode a path with no file behind it, reports code 100 and sends
        // nothing.
        if (TextUtils.isEmpty(path)) {
            needShare = false;
        }
        if (needShare && shareMode == 1) {
            if (!new File(path).exists()) {
                needShare = false;
            }
        }
        if (!needShare) {
            if (mOnShareFinishedListener != null) {
                ShareResult shareResult = new ShareResult(100);
                mOnShareFinishedListener.onShareFinished(shareResult);
                mOnShareFinishedListener = null;
            }
            return;
        }
        WXImageObject imageObject = new WXImageObject();
        if (shareMode == 1) {
            // Mode 1 shares a file through a content URI; mode 2 treats path as PNG base64 and
            // strips a data URL prefix if one is present.
            imageObject.setImagePath(getFileUri(activity, path));
        } else if (shareMode == 2) {
            byte[] bytes = Base64.decode(path.replace("data:image/png;base64,", ""), Base64.NO_WRAP);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            imageObject = new WXImageObject(bitmap);
        }
        //设置图片的描述
        WXMediaMessage wxMediaMessage = new WXMediaMessage(imageObject);
        wxMediaMessage.description = title;
        //构造一个请求
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = wxMediaMessage;
        // shareType is used directly as the scene here, unlike shareUrl, which maps it to SDK
        // constants.
        req.scene = shareType;
        boolean res = MainApplication.getWXAPI().sendReq(req);
        ShareResult shareResult = new ShareResult();
        // Only sendReq's return value sets the code: 104 when it returns true, 103 otherwise.
        shareResult.shareResultCode = res ? 104 : 103;
        shareResult.shareType = shareType;
        if (mOnShareFinishedListener != null) {
            mOnShareFinishedListener.onShareFinished(shareResult);
            mOnShareFinishedListener = null;
        }
    }

    private static String getFileUri(Context context, String apkPath) {
        // Exposes the file through the app's FileProvider and grants the WeChat package read
        // access so it can open the URI.
        Uri uri = FileProvider.getUriForFile(context, "com.evtanix.yuqing.fileprovider", new File(apkPath));
        context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return uri.toString();
    }

    /**
     * 判断是否安装了微信
     */
    private static boolean isAPPInstalled(int shareType) {
        ShareResult shareResult = new ShareResult();
        shareResult.shareType = shareType;
        // Types 0 and 1 check whether WeChat is installed and set code 101 if it is not. Any other
        // type falls through with code 0, still notifies the listener and returns false.
        switch (shareType) {

            case 0:
            case 1:
                boolean installed = MainApplication.getWXAPI().isWXAppInstalled();
                if (installed) {
                    return true;
                } else {
                    shareResult.shareResultCode = 101;
                }
                break;
        }
        if (mOnShareFinishedListener != null) {
            mOnShareFinishedListener.onShareFinished(shareResult);
            mOnShareFinishedListener = null;
        }
        return false;
    }

    /**
     * 分享url到微信
     */
    private static void shareUrlToWx(int wxScene, String url, String title, String description, String thumbnail) {
        Log.d("YQShareManager", "wxScene" +"  "+wxScene+"   url  "+url + " title  "+ title+ "  description  "+description);
        WXWebpageObject webpage = new WXWebpageObject(url);
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // Without a thumbnail, the bundled logo is scaled to 150x150 and sent on the calling
        // thread; the original bitmap is recycled once it has been scaled.
        if (TextUtils.isEmpty(thumbnail)) {
            Bitmap bmp = BitmapFactory.decodeResource(MainApplication.getApplication().getResources(), R.drawable.js_imgs_qdc_logo);
            Bitmap launcherIco = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            bmp.recycle();
            msg.thumbData = bmpToByteArray(launcherIco);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webPage");
            req.message = msg;
            req.scene = wxScene;
            MainApplication.getWXAPI().sendReq(req);
        } else {
            // A given thumbnail is compressed on the IO thread, with 32768 passed to the
            // compressor. The request is sent from that thread, after this method returns.
            AppExecutor.postIOThread(() -> {
                msg.thumbData = ImageCompressUtils.getCompressByteArray(thumbnail, 32768);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webPage");
                req.message = msg;
                req.scene = wxScene;
                MainApplication.getWXAPI().sendReq(req);
            });
        }
    }

    /**
     * 将Bitmap转为ByteArray
     */
    private static byte[] bmpToByteArray(Bitmap bmp) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 90 has no effect; the input bitmap is recycled, so
        // callers must not reuse it.
        bmp.compress(Bitmap.CompressFormat.PNG, 90, output);
        bmp.recycle();
        byte[] result = output.toByteArray();
        YQUtils.closeIOStream(output);
        return result;
    }

    /**
     * 创建事务
     */
    private static String buildTransaction(final String type) {
        // Tags the request with the type plus the current millis, e.g. "img" followed by the
        // timestamp; a null type gives just the millis.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * 分享的类型是否在支持范围内
     */
    public static boolean isShareTypeInvalid(int shareType) {
        // True for the supported types 0 and 1.
        return shareType >= 0 && shareType <= 1;
    }

}
