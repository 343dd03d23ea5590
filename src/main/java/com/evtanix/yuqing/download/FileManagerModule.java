/*
 * React Native module, registered under the name FileManagerModule, that downloads files into the
 * app's share directory and offers them to other apps. downloadPdf asks for storage and
 * phone-state permissions, builds the target name from the URL's last path segment plus its
 * extension, and hands off to downloadFile, which runs a Download on the IO executor. openPdf
 * looks in the same directory for a file whose name without its extension matches, and if it finds
 * one, opens a share chooser for it. Callbacks get 20 for success or found and 19 for failure or
 * absent.
 */
package com.evtanix.yuqing.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.evtanix.yuqing.permission.PermessionUtils;
import com.evtanix.yuqing.permission.Permission;
import com.evtanix.yuqing.utils.AppExecutor;
import com.evtanix.yuqing.utils.CommonUtils;
import com.evtanix.yuqing.utils.Download;

import java.io.File;

public class FileManagerModule extends ReactContextBaseJavaModule {

    private final ReactApplicationContext reactContext;
    private static final String TAG = "FileManagerModule";
    /**
     * Holds only the most recent Download; each downloadFile call replaces it, so stopDownloadPdf
     * can cancel just the last one started.
     */
    private Download download;

    public FileManagerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    void openIntentFile(File filePath, String url, Context context, Callback callback) {
        Log.d(TAG, "fileExist filePath " + filePath.getPath());
        // ACTION_SEND with a wildcard type, wrapped in a chooser, lets the user pick which app
        // receives the file.
        Intent openIntent = new Intent(Intent.ACTION_SEND);
        openIntent.setType("*/*");
        Uri uriData;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uriData = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", filePath);
        } else {
            uriData = Uri.fromFile(filePath);
        }
        openIntent.putExtra(Intent.EXTRA_STREAM, uriData);
        openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // NEW_TASK is needed because the context here is not an Activity; a failure to start
            // is only printed and never reaches JavaScript.
            context.startActivity(Intent.createChooser(openIntent, "分享到").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    void openPdf(String url, boolean share, final Callback callback) {
        Log.d(TAG, "openDoc url " + url);
        File dir = CommonUtils.getShareDir(reactContext);
        String fileName = getFileNameFromUrl(url);
        // Compares each name minus its last extension with the URL-derived name; for
        // .../report.pdf the key is "report", so report.pdf or report.docx both match, and the
        // first listed entry wins.
        File[] files = dir.listFiles((dir1, name) -> {
            int dotIndex = name.lastIndexOf('.');
            if (dotIndex != -1) {
                try {
                    name = name.substring(0, dotIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return name.equals(fileName);
        });
        // listFiles returns null when dir is not a readable directory; that case is reported as
        // 19, the same as no match.
        if (files != null && files.length != 0) {
            // 文件已经下载
            File filePath = files[0];
            Log.d(TAG, "fileExist filePath " + filePath.getPath());
            // Success is reported before the chooser opens, so a chooser failure after this point
            // still leaves JavaScript with 20.
            callback.invoke(20);
            openIntentFile(filePath, url, reactContext, callback);
        } else {
            callback.invoke(19);
        }
    }

    @ReactMethod
    public void downloadPdf(String url, final Callback callback) {
        Activity activity = getCurrentActivity();
        // Without a current Activity there is nothing to request permissions against, so the call
        // fails at once with 19.
        if (activity == null) {
            if (callback != null) {
                callback.invoke(19);
            }
            return;
        }
        Permission[] permissions = {Permission.EXTERNAL_STORAGE, Permission.PHONE_STATE};
        PermessionUtils.checkoutPermission(activity, permission -> {
            if (permission.isAllGranted(activity)) {
                File dir = CommonUtils.getShareDir(reactContext);
                File file = new File(dir, getFileNameFromUrl(url) + getFileTypeWithUrl(url));
                downloadFile(reactContext, url, file, callback);
            } else {
                if (callback != null) {
                    callback.invoke(19);
                }
            }
        }, permissions);
    }

    private String getFileNameFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int s = url.lastIndexOf("/");
        int e = url.lastIndexOf(".");
        String fileName = "";
        if (s > 0) {
            fileName = url.substring(s + 1, e > s ? e : url.length());
        }
        return fileName;
    }

    private String getFileTypeWithUrl(String url) {
        // Returns everything from the last dot in the whole URL, dot included, for example ".pdf",
        // or "" when there is no dot.
        int i = url.lastIndexOf(".");
        String type = "";
        if (i != -1) {
            try {
                type = url.substring(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(type)) {
            return "";
        }
        return type;
    }

    @ReactMethod
    void downloadFile(Context context, String url, File filePath, Callback callback) {
        // The Download is built and started on the IO executor; only success (20) and failure (19)
        // reach the callback, while progress and cancel are ignored, so a cancelled download
        // reports nothing.
        AppExecutor.postIOThread(() -> {
            download = new Download(context, url, filePath.getPath());
            download.setDownloadListener(new Download.DownloadListener() {
                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onSuccess(String url) {
                    if (callback != null) {
                        callback.invoke(20);
                    }
                }

                @Override
                public void onFailed(int errCode, String failedMessage) {
                    if (callback != null) {
                        callback.invoke(19);
                    }
                }

                @Override
                public void onSuccessWithThis(Object object, String url) {

                }

                @Override
                public void onCancel() {

                }
            });
            download.start();
        });
    }

    @ReactMethod
    public void stopDownloadPdf(String url, final Callback callback) {
        // Cancels whatever download started last, if any; the callback is never invoked here.
        if (download != null) {
            download.doCancel();
        }
    }

    @Override
    public String getName() {
        // The module name JavaScript uses is TAG.
        return TAG;
    }
}
