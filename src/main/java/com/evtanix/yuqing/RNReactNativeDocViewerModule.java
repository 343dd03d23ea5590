/*
 * Opens a remote document for React Native. openDoc first asks for storage and phone-state
 * permissions, then openDocInner looks in the share directory for a cached copy whose name is the
 * URL's hash code plus an optional extension. On a miss, the file is downloaded on an IO thread,
 * renamed to carry its detected type as an extension, and opened. On a hit that has an extension,
 * it is opened directly. openFile shows the file with QbSdk's file reader, initializing the X5
 * environment first when its core is not ready; the single callback receives 0 once a reader is
 * launched and ERROR_UNKNOWN_ERROR on any failure.
 */
package com.evtanix.yuqing;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.evtanix.yuqing.permission.PermessionUtils;
import com.evtanix.yuqing.permission.Permission;
import com.evtanix.yuqing.utils.AppExecutor;
import com.evtanix.yuqing.utils.CommonUtils;
import com.evtanix.yuqing.utils.Download;
import com.evtanix.yuqing.utils.FileType;
import com.evtanix.yuqing.utils.GlobalHandler;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;

public class RNReactNativeDocViewerModule extends ReactContextBaseJavaModule {
    public static final String TAG = "RNReactNativeDocViewerModule";
    /**
     * Sole failure code sent to the JavaScript callback; every error path uses it, and success
     * sends 0 instead.
     */
    static final int ERROR_UNKNOWN_ERROR = 1;
    private final ReactApplicationContext reactContext;

    public RNReactNativeDocViewerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @ReactMethod
    public void openDocBinaryinUrl(ReadableArray options, final Callback error) {

    }

    @ReactMethod
    public void openDocb64(ReadableArray options, final Callback error) {

    }

    /**
     * Callable from JavaScript; options must hold a map at index 0 with a "url" string. File work
     * starts only after both permissions are granted, and a denial reaches the callback as
     * ERROR_UNKNOWN_ERROR.
     */
    @ReactMethod
    public void openDoc(ReadableArray options, final Callback error) {
        Permission[] permissions = new Permission[]{
                Permission.EXTERNAL_STORAGE,
                Permission.PHONE_STATE
        };
        PermessionUtils.checkoutPermission(getCurrentActivity(), result -> {
            if (result.isAllGranted(getCurrentActivity())) {
                openDocInner(options, error);
            } else {
                error.invoke(ERROR_UNKNOWN_ERROR);
            }
        }, permissions);
    }

    /**
     * Cache key is the URL's hashCode as text, so if url.hashCode() were -123 the download target
     * is "-123" and a later lookup also finds "-123.pdf".
     */
    void openDocInner(ReadableArray options, final Callback error) {
        ReadableMap optionMap = options.getMap(0);
        String url = optionMap.getString("url");
        Log.d(TAG, "openDoc url " + url);
        File shareDir = CommonUtils.getShareDir(reactContext);
        String filename = String.valueOf(url.hashCode());
        // The filter compares only the part before the last dot, so a cached file matches whether
        // or not it got an extension.
        File[] matches = shareDir.listFiles((dir, name) -> {
            int dotIndex = name.lastIndexOf('.');
            String curName = dotIndex != -1 ? name.substring(0, dotIndex) : name;
            return curName.equals(filename);
        });

        // listFiles gives null when the share directory is missing or unreadable; that case is
        // treated as a cache miss.
        if (matches == null || matches.length == 0) {
            // The target starts without an extension; one is added only after the type is known.
            File file = new File(shareDir, filename);
            downloadFile(reactContext, url, file, error);
        } else {
            // 文件已存在，直接打开
            File filePath = matches[0];
            Log.d(TAG, "fileExist filePath " + filePath.getPath());
            // A cached match with no extension cannot be opened by type, so it is reported as an
            // error rather than downloaded again.
            int dotIndex = filePath.getName().lastIndexOf('.');
            if (dotIndex != -1)
                openFile(filePath, error);
            else
                error.invoke(ERROR_UNKNOWN_ERROR);
        }
    }

    void downloadFile(Context context, String url, File file, final Callback error) {
        AppExecutor.postIOThread(() -> {
            Download download = new Download(context, url, file.getPath());
            download.setDownloadListener(new Download.DownloadListener() {
                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onSuccess(String path) {
                    // An empty type from FileType means the file is unrecognized and will not be
                    // opened.
                    String fileType = FileType.getFileType(file.getPath());
                    Log.d(TAG, "fileType " + fileType);
                    if (!TextUtils.isEmpty(fileType)) {
                        // Appends the type to the path Download reported, for example ".../-123"
                        // with "pdf" becomes ".../-123.pdf", which the dot-stripping lookup in
                        // openDocInner will match next time.
                        File filePath = new File(path + "." + fileType);
                        file.renameTo(filePath);
                        openFile(filePath, error);
                    } else {
                        // 未知文件类型
                        error.invoke(ERROR_UNKNOWN_ERROR);
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    // The failure code and message are not passed on; JavaScript only sees
                    // ERROR_UNKNOWN_ERROR.
                    error.invoke(ERROR_UNKNOWN_ERROR);
                }

                @Override
                public void onCancel() {

                }
            });
            download.start();
        });
    }

    /**
     * All reader work is posted through GlobalHandler. If the TBS core is already initialized, the
     * file opens at once; otherwise initX5Environment runs and the file opens in
     * onViewInitFinished only when it reports true.
     */
    void openFile(File file, final Callback error) {
        GlobalHandler.post(() -> {
            Log.d(TAG, "openFile file " + file.getPath());
            try {
                if (QbSdk.isTbsCoreInited()) {
                    QbSdk.openFileReader(getCurrentActivity(), file.getPath(), null, null);
                    // 0 means the reader was launched, not that the document rendered.
                    error.invoke(0);
                } else {
                    QbSdk.PreInitCallback callback = new QbSdk.PreInitCallback() {

                        @Override
                        public void onViewInitFinished(boolean arg0) {
                            Log.d("MainApplication", "onViewInitFinished is " + arg0);
                            if (arg0) {
                                QbSdk.openFileReader(getCurrentActivity(), file.getPath(), null, null);
                                error.invoke(0);
                            } else {
                                error.invoke(ERROR_UNKNOWN_ERROR);
                            }
                        }

                        @Override
                        public void onCoreInitFinished() {
                            Log.d("MainApplication", "onCoreInitFinished");
                        }
                    };
                    QbSdk.initX5Environment(getReactApplicationContext(), callback);
                }
            } catch (Exception e) {
                e.printStackTrace();
                error.invoke(ERROR_UNKNOWN_ERROR);
            }
        });
    }

    @Override
    public String getName() {
        // Name under which JavaScript finds this module.
        return "RNDocViewer";
    }
}
