/*
 * Static device and app utilities. The ROM maker is detected from build.prop and the result is
 * cached in shared preferences; most maker checks compare that detected type against fixed
 * strings. A weak reference to the current activity is set by setActivity and cleared by
 * clearActivity, and getActivity, getCurrentActivity and getStatusBarHeight read it. Other methods
 * build market and dial intents, compute an APK download path, restart or exit the process, and
 * expose the url of the push held in the public static pushInfo.
 */
package com.evtanix.yuqing.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.push.huawei.HonorPushHelper;
import com.evtanix.yuqing.push.model.PushInfoModel;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Properties;
import java.util.regex.Pattern;

/**
 * 系统帮助类
 */
public class SystemHelper {

    /**
     * Lowercase, so isHuaweiBrand can compare a lowercased brand by exact equality.
     */
    private static final String[] brandKeywords = {"huawei", "honor", "nova"};
    public static String apkDirName = "downApk";
    /**
     * Compared with the HarmonyOS platform version in isUpdateRequired.
     */
    public static String appVersion = "4.0.0";
    public static boolean enabled = false;
    public static PushInfoModel pushInfo = null;

    /**
     * Null is ignored and an IOException is printed rather than rethrown, so this can sit in a
     * finally block.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Activity getActivity() {
        return getCurrentActivity();
    }

    public static Uri getMarketUri() {
        String uriString = "market://details?id=" + MainApplication.getApplication().getPackageName();
        // vivo devices get an extra th_name query parameter; both forms use the package name as
        // the id.
        if (isVivoDevice()) {
            uriString = "market://details?id=" + MainApplication.getApplication().getPackageName() + "&th_name=need_comment";
        }
        Uri uri = Uri.parse(uriString);
        return uri;
    }

    /**
     * A weak reference, so a finished activity can still be garbage collected; get() may then
     * return null even after setActivity.
     */
    private static WeakReference<Activity> currentActivity;

    public static Activity getCurrentActivity() {
        if (currentActivity != null) {
            return currentActivity.get();
        }
        return null;
    }

    /**
     * 获取状态条高度
     *
     * @return height
     */
    public static int getStatusBarHeight() {
        Activity activity = getCurrentActivity();
        // -1 means no activity is available, which no real height can equal.
        if (activity == null) {
            return -1;
        }

        Rect rectangle = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        // The top of the window's visible display frame, the area left after system bars, is taken
        // as the status bar height.
        int statusHeight = rectangle.top;
        return statusHeight;
    }

    /**
     * The first matching ROM wins, checked in this order: MIUI, EMUI, ColorOS, vivo. Only these
     * four results are cached. The raw Build.BRAND fallback is not cached. When nothing matches,
     * the brand from build.prop is returned, and build.prop is read again on every call.
     */
    public static String getSystemType() {
        // An empty cached value starts a fresh detection from build.prop.
        String result = SpUtils.getString("yq_sp_info", "system_property");
        if (TextUtils.isEmpty(result)) {
            Properties prop = null;
            {
                prop = new Properties();
                FileInputStream is = null;
                try {
                    is = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
                    prop.load(is);
                } catch (IOException e) {
                    // 读取失败
                    result = Build.BRAND;
                    return result;
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
            String brand = prop.getProperty("ro.product.brand");

            // 1 xiaomi
            boolean isMiui = false;
            // Any one of three MIUI keys is enough; the version code is kept so it can be saved
            // with the type.
            String miuiCode = prop.getProperty("ro.miui.ui.version.code");
            if (miuiCode != null || prop.getProperty("ro.miui.ui.version.name") != null || prop.getProperty("ro.miui.internal.storage") != null) {
                isMiui = true;
            }
            if (!isMiui) {
                // Brand comparisons are case-sensitive: "Xiaomi" matches, "xiaomi" does not.
                if ("Xiaomi".equals(brand)) { // 小米的不需要特征值
                    isMiui = true;
                }
            }
            if (isMiui) {
                result = "xiaomi_miui";
                SpUtils.putString("yq_sp_info", "system_property", result);
                // miuiCode is null here when detection came from the brand or from one of the
                // other two keys.
                SpUtils.putString("yq_sp_info", "miui_code", miuiCode);
                return result;
            }

            // 2 huawei
            boolean isEmui = false;
            if (prop.containsKey("ro.build.hw_emui_api_level")) {
                String hw_emui_api_level = prop.getProperty("ro.build.hw_emui_api_level");
                // Example: a level of "25" parses to 25 and marks EMUI; a non-numeric value leaves
                // -1 and falls through to the brand check.
                int hw_emui_api_level_num = -1;
                try {
                    hw_emui_api_level_num = Integer.parseInt(hw_emui_api_level);
                } catch (Exception e) {
                }
                if (hw_emui_api_level_num > 0) {
                    isEmui = true;
                }
            }
            if (!isEmui) {
                if ("Huawei".equals(brand)) {
                    isEmui = true;
                }
            }
            if (isEmui) {
                result = "huawei_emui";
                SpUtils.putString("yq_sp_info", "system_property", result);
                return result;
            }

            // 3 oppo
            boolean isOppo = false;
            // Only the presence of the key counts, whatever its value; the vivo check below works
            // the same way.
            if (prop.containsKey("ro.build.version.opporom")) {
                isOppo = true;
            }
            if (isOppo) {
                result = "OPPO";
                SpUtils.putString("yq_sp_info", "system_property", result);
                return result;
            }

            // 4 vivo
            boolean isVivo = false;
            if (prop.containsKey("ro.vivo.os.version")) {
                isVivo = true;
            }
            if (isVivo) {
                result = "VIVO";
                SpUtils.putString("yq_sp_info", "system_property", result);
                return result;
            }
            // No ROM matched, so the brand from build.prop is returned; it is null if that key is
            // absent.
            result = brand;
        }

        return result;
    }


    public static String getApkPath(String apkName) {
        String folder;
        String path;
        // From API 30 the folder comes from FileUtils. Below that the public Downloads directory
        // is created if it is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            folder = FileUtils.getDownloadDirectory(Environment.DIRECTORY_DOWNLOADS);
            // Here folder and apkName are joined with no separator between them.
            path = File.separator + folder + apkName + ".apk";
        } else {
            // 保存在公共下载目录下
            folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            File downloadDir = new File(folder);
            if (!downloadDir.exists()) {
                downloadDir.mkdirs();
            }
            // A leading separator is added, then the folder, a separator, and apkName with ".apk".
            path = File.separator + folder + File.separator + apkName + ".apk";
        }
        return path;
    }

    public static boolean isHuaweiDevice() {
        String systemType = getSystemType();
        // Also accepts the raw brand fallback of getSystemType, such as "HONOR" or "nova", when
        // build.prop showed no EMUI signs.
        return TextUtils.equals(systemType, "huawei_emui") || isHuaweiBrand(systemType);
    }

    public static boolean isUpdateRequired() {
        // Only HarmonyOS is checked; every other system gets false. The platform version is
        // compared with appVersion through VersionUtil, using a comparator that subtracts the app
        // value from the system value.
        if (VersionUtil.isHarmonyOs()) {
            String systemVersion = VersionUtil.getPlatformVersion();
            return VersionUtil.isVersionNewer(
                    systemVersion,
                    appVersion,
                    (systemVer, appVer) -> systemVer - appVer
            );
        }
        return false;
    }

    public static boolean isHonorDevice() {
        // Needs both Honor push support and the HONOR brand in any case; unlike the other maker
        // checks, this one reads Build.BRAND and not getSystemType.
        return HonorPushHelper.isSupported(MainApplication.getApplication()) && "HONOR".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isHuaweiBrand(String brand) {
        if (TextUtils.isEmpty(brand)) {
            return false;
        }

        // Exact match after lowercasing: "HUAWEI" matches, "huawei-p30" does not.
        brand = brand.toLowerCase();
        for (String keyword : brandKeywords) {
            if (keyword.equals(brand)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isXiaomiDevice() {
        String systemType = getSystemType();
        // Matches the detected MIUI type or a raw brand fallback.
        return TextUtils.equals(systemType, "xiaomi_miui")
                || TextUtils.equals(systemType, "Xiaomi")
                || TextUtils.equals(systemType, "Redmi");
    }

    public static boolean isNumeric(String str) {
        if (!TextUtils.isEmpty(str)) {
            // An optional sign, digits, and an optional fraction with at least one digit: "-3.5"
            // and "+10" match, "3." and "1e5" do not. Null and "" return false.
            Pattern pattern = Pattern.compile("^[-+]?[0-9]+(\\.[0-9]+)?$");
            return pattern.matcher(str).matches();
        } else {
            return false;
        }
    }

    public static boolean isHuaweiNotHonor() {
        // isHuaweiDevice accepts "honor", so the Honor check is what separates Honor phones out.
        return isHuaweiDevice() && !isHonorDevice();
    }

    public static boolean isOppoDevice() {
        String systemType = getSystemType();
        // Matches the detected OPPO type or a raw "OnePlus" brand fallback.
        return TextUtils.equals(systemType, "OPPO")
                || TextUtils.equals(systemType, "OPPO")
                ||
                TextUtils.equals(systemType, "OnePlus");
    }

    public static boolean isTelUri(String uri) {
        // Requires the exact lowercase prefix, so "TEL:123" and " tel:1" return false.
        return uri != null && uri.indexOf("tel:") >= 0 && uri.startsWith("tel:");
    }

    public static boolean isVivoDevice() {
        String systemType = getSystemType();
        // Detection stores "VIVO"; "vivo" can only come from the raw brand fallback.
        return TextUtils.equals(systemType, "VIVO") || TextUtils.equals(systemType, "vivo");
    }

    /**
     * Ends the whole process at once, without going through activity lifecycle callbacks.
     */
    public static void exitApp() {
        // 退出
        System.exit(0);
    }


    public static void clearActivity(Activity activity) {
        if (currentActivity != null) {
            currentActivity.clear();// 清理一下
        }
        // After this, getCurrentActivity returns null until the next setActivity call.
        currentActivity = null;
    }


    /**
     * 页面启动或切换时，保存当前activity
     */
    public static void setActivity(Activity activity) {
        // Replaces the previous reference, so only the last activity set is kept.
        currentActivity = new WeakReference<Activity>(activity);
    }


    /**
     * 结束其他进程，重新拉起启动页后退出当前进程
     */
    public static void restartApp() {
        // Falls back to the application context; FLAG_ACTIVITY_NEW_TASK below lets startActivity
        // work from a non-activity context.
        Context context = ActivityHelper.getTopActivity();
        if (context == null) {
            context = MainApplication.getApplication();
        }

        //kill所有非主进程
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infolist = am.getRunningAppProcesses();
        // Every listed process except the calling one is killed first, so the calling process is
        // left to exit after the relaunch request.
        for (ActivityManager.RunningAppProcessInfo appProcess : infolist) {
            if (appProcess.pid != Process.myPid()) {
                Process.killProcess(appProcess.pid);
            }
        }

        // With a null launch intent, nothing is relaunched, but the process still exits.
        Intent mStartActivity = LaunchUtils.getLaunchIntent(context);
        if (mStartActivity != null) {
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(mStartActivity);
        }

        // The launch request is already with the system, so the relaunch happens in a new process.
        Runtime.getRuntime().exit(0);
    }

    public static void openMarket(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checking resolveActivity avoids ActivityNotFoundException when no app handles market
        // URIs; the user gets a toast instead.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            ToastUtils.showToast("您未安装可打开的应用,请安装后重试");
        }
    }


    /**
     * 拨打电话
     *
     * @param context     上下文
     * @param phoneNumber 电话号码
     */
    public static void dialPhone(Context context, String phoneNumber) {
        // A null context or a null or empty number returns without any action.
        if (context == null || phoneNumber == null || phoneNumber.length() <= 0) {
            return;
        }
        try {
            // The number is parsed as a URI as given, without adding a tel: prefix; isTelUri
            // checks that form. Any exception here is only logged.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(phoneNumber));
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            Log.d("YQUtils", "startPhoneCallActivity: " + e);
        }
    }

    /** The url of the push that waited for the app to come up (pushInfo), or null. */
    public static String getPendingScheme() {
        return pushInfo == null ? null : pushInfo.getUrl();
    }
}
