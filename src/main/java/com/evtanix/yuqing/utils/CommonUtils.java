/*
 * Static helpers used across the app: app version lookup, app-specific storage directories, file
 * and asset copying, JPEG compression to a byte limit, reading asset text, network type reporting,
 * and passing a caught exception to the exception monitor. The methods keep no shared state except
 * the fixed code-to-name table that getNetworkType2 reads. The I/O helpers log their failures and
 * return an empty string, false or nothing instead of throwing. Stream cleanup goes through the
 * closeIOStream overloads, which skip nulls.
 */
package com.evtanix.yuqing.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.evtanix.performancemonitor.exceptionmonitor.ExceptionHandler;
import com.evtanix.performancemonitor.exceptionmonitor.ExceptionMonitor;
import com.evtanix.yuqing.MainApplication;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class CommonUtils {
    /**
     * Keys are TelephonyManager network type codes; for example, 13 is NETWORK_TYPE_LTE. A code
     * that is not in this table, such as 0 for an unknown type, makes getNetworkType2 return
     * UNKNOWN.
     */
    private static Map<Integer, String> networkTypeMap = new HashMap<>();

    static {
        networkTypeMap.put(1, "GPRS");
        networkTypeMap.put(2, "EDGE");
        networkTypeMap.put(3, "UMTS");
        networkTypeMap.put(4, "CDMA");
        networkTypeMap.put(5, "EVDO_0");
        networkTypeMap.put(6, "EVDO_A");
        networkTypeMap.put(7, "1xRTT");
        networkTypeMap.put(8, "HSDPA");
        networkTypeMap.put(9, "HSUPA");
        networkTypeMap.put(10, "HSPA");
        networkTypeMap.put(11, "iDen");
        networkTypeMap.put(12, "EVDO_B");
        networkTypeMap.put(13, "LTE");
        networkTypeMap.put(14, "eHRPD");
        networkTypeMap.put(15, "HSPA+");
        networkTypeMap.put(16, "GSM");
        networkTypeMap.put(17, "TD_SCDMA");
        networkTypeMap.put(18, "IWLAN");
        networkTypeMap.put(19, "LTE_CA");
    }


    /**
     * Returns an empty string for a null context or when the package manager cannot find this
     * app's own package. Otherwise it returns the manifest versionName.
     */
    public static String getAppVersionName(Context context) {
        if (context == null) {
            return "";
        }
        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return versionName;
    }

    /**
     * Only the directory is created, by getShareDir; the returned file itself may not exist yet.
     */
    public static File getShareFile(Context context, String fileName) {
        File shareDir = getShareDir(context);
        return new File(shareDir, fileName);
    }

    /**
     * Acts only when the installed default uncaught handler is an ExceptionHandler. The exception
     * is passed to that handler with false, and the monitor is then started with the application.
     * With any other handler, or none, the call does nothing.
     */
    public static void recordErrorMessage(Exception e) {
        Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (currentHandler instanceof ExceptionHandler) {
            ((ExceptionHandler) currentHandler).createExceptionInfo(e, false);
            ExceptionMonitor.start(MainApplication.getApplication());
        }
    }

    /**
     * Encodes as JPEG at quality 80, then re-encodes at lower quality until the output is at most
     * max bytes or the quality reaches 0, so the result can still exceed max. max must be
     * positive, because caleQualityStep divides by it. Example: a first result of 600000 bytes
     * with max 100000 gives a ratio of 6, so quality drops to 80/5 = 16. A result of 250000 bytes
     * then gives a ratio of 2 and a quality of 8.
     */
    public static ByteArrayOutputStream cropBitmap(Bitmap bitmap, int max) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (bitmap != null) {
            int options = 80;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos); // 第一个参数 format为压缩的格式
            // 第二个参数quality为图像压缩比的值, 取值0-100
            // 0意味着最小体积压缩到最高，100意味着质量最高但压缩最低

            int len = baos.toByteArray().length;
            options = caleQualityStep(len, max, options);
            while (len > max && options > 0) {
                // Clears the previous attempt so the stream holds only the latest encoding.
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                len = baos.toByteArray().length;
                options = caleQualityStep(len, max, options);
                Log.d("CommonUtils","len "+len+" options "+options);
            }

        }
        return baos;
    }

    /**
     * Returns the next quality, not a step size. The current quality is divided by 5 when len is
     * at least five times max, by 3 when it is at least three times max, and otherwise by 2.
     * Integer division turns 1 into 0, which ends the loop in cropBitmap.
     */
    private static int caleQualityStep(int len, int max, int currentStep) {
        int step = 0;
        int shold = len / max;
        if (shold >= 5) {
            step = currentStep / 5;
        } else if (shold >= 3) {
            step = currentStep / 3;
        } else {
            step = currentStep / 2;
        }
        return step;
    }

    /**
     * The target must already exist as a regular file, otherwise the method returns false without
     * copying. FileOutputStream truncates the target, so its content is replaced. Returns true
     * only after every byte is written; an exception is logged and yields false, and both streams
     * are closed either way.
     */
    public static boolean copyFile(File from, File to) {
        if (from != null && from.exists() && to != null && to.isFile() && to.exists()) {
            InputStream is = null;
            OutputStream os = null;
            try {
                is = new FileInputStream(from);
                os = new FileOutputStream(to);
                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeIOStream(new Closeable[]{is, os});
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * Falls back to the internal cache directory when external files storage is unavailable, and
     * creates the directory if needed; the file itself is not created.
     */
    public static File getExternalFilesDir(Context context, String type, String fileName) {
        File shareDir = context.getExternalFilesDir(type);
        if (shareDir == null) {
            shareDir = context.getCacheDir();
        }
        if (!shareDir.exists()) {
            shareDir.mkdirs();
        }
        return new File(shareDir, fileName);
    }

    /**
     * Same as getExternalFilesDir, but it takes the application context from MainApplication, so
     * callers need no context.
     */
    public static File getExternalFilesDirs(String type, String fileName) {
        Context context = MainApplication.getApplication();
        File shareDir = context.getExternalFilesDir(type);
        if (shareDir == null) {
            shareDir = context.getCacheDir();
        }
        if (!shareDir.exists()) {
            shareDir.mkdirs();
        }
        return new File(shareDir, fileName);
    }

    public static File getShareDir(Context context) {
        File shareDir;
        // Emulated external storage selects the app's external files directory, and otherwise
        // internal files storage is used. In both cases a yuqing subfolder is created and
        // returned.
        if (Environment.isExternalStorageEmulated()) {
            shareDir = context.getExternalFilesDir(null);
        } else {
            shareDir = context.getFilesDir();
        }
        File file = new File(shareDir, "yuqing");
        if (!file.exists()) {
            file.mkdirs();
        }

        return file;
    }

    /**
     * Null-safe; an IOException from close is logged and swallowed.
     */
    public static void closeIOStream(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void closeIOStream(Closeable[] closeAbles) {
        if (closeAbles == null) {
            return;
        }
        // Each element is closed on its own, so one failing close does not skip the rest, and null
        // elements are ignored.
        for (Closeable closeAble : closeAbles) {
            closeIOStream(closeAble);
        }
    }

    /**
     * 获取assets目录下的指定js文件内容
     */
    public static String getJsContent(Context context, String filename) {
        InputStream is = null;
        String response = "";
        try {
            is = context.getAssets().open(filename);
            // The buffer is sized from available() and filled by a single read. The bytes are
            // decoded with the platform default charset, which is UTF-8 on Android. Any failure
            // leaves the result as an empty string.
            int lenghtOfFile = is.available();
            byte[] buffer = new byte[lenghtOfFile];
            is.read(buffer);
            response = new String(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return response;
    }

    /**
     * Checks run in order: no active or available network gives "no network", and a Wi-Fi
     * interface that is connected or connecting gives WIFI. Otherwise the telephony network type
     * code is looked up in networkTypeMap, and any code not found gives UNKNOWN. When the
     * connectivity service is missing, the method goes straight to the telephony lookup.
     */
    public static String getNetworkType2(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info == null || !info.isAvailable()) {
                return "no network";
            }
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiInfo != null) {
                NetworkInfo.State state = wifiInfo.getState();
                if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                    return "WIFI";
                }
            }
        }

        // 非 WIFI 时按移动网络制式返回
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            int type = telephonyManager.getNetworkType();
            Log.d("RNDeviceModule","type "+type);
            if (networkTypeMap.containsKey(type)) {
                return networkTypeMap.get(type);
            }
        }
        return "UNKNOWN";
    }


    /**
     * Creates or overwrites the file at topath. Failures are only logged, so callers cannot tell
     * whether the copy succeeded.
     */
    public static void copyAssetsToSDCard(Context context, String srcPath, String topath) {
        AssetManager assetManager = context.getAssets();
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = assetManager.open(srcPath);
            fos = new FileOutputStream(topath);
            byte[] buffer = new byte[1024];
            int byteCount = 0;
            while (-1 != (byteCount = is.read(buffer))) {
                fos.write(buffer, 0, byteCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeIOStream(new Closeable[]{is, fos});
        }
    }

    // Helpers callers reach through this class; they live in CommonUtils2 and ScreenUtils.
    public static String normalizeUrlScheme(String url) { return CommonUtils2.appendScheme(url); }

    /**
     * Calls the same method as normalizeUrlScheme, so the two return identical results.
     */
    public static String normalizeHttpUrl(String url) { return CommonUtils2.appendScheme(url); }

    public static boolean isValidText(String text) { return CommonUtils2.isValidText(text); }

    public static boolean isEmptyText(String text) { return CommonUtils2.isEmpty(text); }

    public static boolean isEmptyCollection(java.util.Collection<?> collection) { return CommonUtils2.isEmptyCollection(collection); }

    public static void copyToClipboard(String content) { CommonUtils2.copyToClipboard(content); }

    public static int[] getScreenDispaly(Context context) { return com.evtanix.yuqing.common2.ScreenUtils.getScreenSize(context); }
}
