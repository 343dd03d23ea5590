/*
 * Static helpers for starting the push client for a user, detecting the device vendor from system
 * build properties, tracking the resumed activity, and small string, stream and dialer tasks.
 * isMIUI, isEmui and isOppo all call getSystemProperty, which caches a detected vendor marker in
 * shared preferences so that later calls skip the file. getResumedActivity, getCurrentActivity and
 * getStatusBarHeight depend on onActivityResume and onActivityPause being called from the activity
 * lifecycle.
 */
package com.evtanix.yuqing.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.evtanix.android.common.logging.Logcat;
import com.evtanix.android.pushservice.Client;
import com.evtanix.android.pushservice.PushManager;
import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.push.YQPushInfoModel;
import com.evtanix.yuqing.push.YQPushUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @brief 舆情业务相关的工具类
 */
public class YQUtils {
    public static boolean IS_ON_FOREGROUND = false;
    public static YQPushInfoModel PUSH_MODEL = null;

    /**
     * A null or empty uid stops here. Otherwise MainApplication.isRelease() picks the client's
     * certificate, host and port, the uid and a fixed tag are set, and the client is passed to
     * PushManager.startWork.
     */
    public static void startPushSdk(Context context, String uid) {
        if (TextUtils.isEmpty(uid)) return;
        Client client = new Client();
        client.setAppId(YQPushUtils.getPushAppID());
        client.setMessageReceiverAction("com.evtanix.android.push.action.yuqingpush");
        client.setMessageReceiverName("com.evtanix.yuqing.push.YQPushMessageReceiver");
        boolean isRelease = MainApplication.isRelease();
        if (isRelease) {
            client.setCert("RELEASE_PUSH_CERT_PLACEHOLDER");
            client.setIp("push.example");
            client.setPort(8887);
        } else {
            client.setCert("DEBUG_PUSH_CERT_PLACEHOLDER");
            client.setIp("203.0.113.10");
            client.setPort(9887);
        }
        if (!TextUtils.isEmpty(uid)) {
            client.setUid(uid);
        }
        client.setTags("YuQing");
        PushManager.startWork(context, client);
    }

    /**
     * A cached value wins. Otherwise build.prop under the system root directory is parsed and
     * vendor properties are tested in a fixed order, with caching only on a match. With no match,
     * the file's brand property is returned uncached, or null if it is absent. If the file cannot
     * be opened or read, Build.BRAND is returned, also uncached.
     */
    public static String getSystemProperty() {
        String result = Build.BRAND;
        String saveResult = SpUtils.getStringSPValue("yq_sp_info", "system_property");
        if (TextUtils.isEmpty(saveResult)) {
            FileInputStream fis = null;
            Properties prop = new Properties();
            try {
                File file = new File(Environment.getRootDirectory(), "build.prop");
                fis = new FileInputStream(file);
                try {
                    prop.load(fis);
                    result = prop.getProperty("ro.product.brand");
                    Logcat.d("YQUtils", "brand = " + result);
                    String miuiCode = prop.getProperty("ro.miui.ui.version.code");
                    String version = miuiCode;
                    // Any of three version properties, tried in turn, or a brand match selects the
                    // first marker. The first property's own value, possibly null, is stored under
                    // a second key.
                    if (version == null) {
                        version = prop.getProperty("ro.miui.ui.version.name");
                    }
                    if (version == null) {
                        version = prop.getProperty("ro.miui.internal.storage");
                    }
                    if (version != null || "Xiaomi".equals(result)) {
                        result = "xiaomi_miui";
                        SpUtils.saveStringSPValue("yq_sp_info", "system_property", result);
                        SpUtils.saveStringSPValue("yq_sp_info", "miui_code", miuiCode);
                        return result;
                    }
                    version = null;
                    if (prop.containsKey("ro.build.hw_emui_api_level")) {
                        String s = prop.getProperty("ro.build.hw_emui_api_level");
                        int apiLevel = -1;
                        // A missing or non-numeric level leaves apiLevel at -1, so only a positive
                        // integer counts; the parse failure is logged, not thrown.
                        try {
                            apiLevel = Integer.parseInt(s);
                        } catch (Exception e) {
                            Logcat.e("YQUtils", "IO ERROR");
                        }
                        if (apiLevel > 0) {
                            version = "EmotionUI";
                        }
                    }
                    if (version == null && "Huawei".equals(result)) {
                        version = "Huawei";
                    }
                    if (version != null) {
                        result = "huawei_emui";
                        SpUtils.saveStringSPValue("yq_sp_info", "system_property", result);
                        return result;
                    }
                    // The presence of this key alone selects the third marker, whatever its value.
                    if (prop.containsKey("ro.build.version.opporom")) {
                        result = "OPPO";
                        SpUtils.saveStringSPValue("yq_sp_info", "system_property", result);
                        return result;
                    }
                    return result;
                } catch (IOException e) {
                    Logcat.e("YQUtils", "GET SYSTEM PROPERTY ERROR");
                }
            } catch (IOException e) {
                Logcat.e("YQUtils", "GET SYSTEM PROPERTY ERROR");
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        Logcat.e("YQUtils", "GET IO ERROR");
                    }
                }
            }
        } else {
            result = saveResult;
        }
        return result;
    }

    /**
     * 判断设备是否为小米
     */
    public static boolean isMIUI() {
        String systemProperty = getSystemProperty();
        // True for the cached marker or for two raw brand strings, which appear when no marker
        // matched.
        return TextUtils.equals(systemProperty, "xiaomi_miui") || TextUtils.equals(systemProperty, "Xiaomi") || TextUtils.equals(systemProperty, "Redmi");
    }

    /**
     * 判断设备是否为华为
     */
    private static final String[] HUAWEI_BRANDS = {"huawei", "honor", "nova"};

    public static boolean isEmui() {
        String systemProperty = getSystemProperty();
        return TextUtils.equals(systemProperty, "huawei_emui") || isHuaweiBrand(systemProperty);
    }

    /**
     * 判断品牌是否为华为
     */
    public static boolean isHuaweiBrand(String brand) {
        // Null and empty give false. Otherwise the lower-cased brand must equal an entry exactly,
        // so an upper-case spelling matches but a longer string that contains an entry does not.
        if (TextUtils.isEmpty(brand)) {
            return false;
        }
        String lowerBrand = brand.toLowerCase();
        for (String brandItem : HUAWEI_BRANDS) {
            if (brandItem.equals(lowerBrand)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断设备是否为OPPO
     */
    public static boolean isOppo() {
        String systemProperty = getSystemProperty();
        return TextUtils.equals(systemProperty, "OPPO") || TextUtils.equals(systemProperty, "OPPO") || TextUtils.equals(systemProperty, "OnePlus");
    }

    /**
     * Weak, so holding the last resumed activity does not keep it alive after destruction; it is
     * null between a pause and the next resume.
     */
    private static WeakReference<Activity> sActivityRef;

    public static void onActivityResume(Activity activity) {
        sActivityRef = new WeakReference<>(activity);
    }

    /**
     * Clears the reference whichever activity is passed, so it relies on one activity's pause
     * arriving before the next one's resume.
     */
    public static void onActivityPause(Activity activity) {
        if (sActivityRef != null) {
            sActivityRef.clear();
        }
        sActivityRef = null;
    }

    public static Activity getResumedActivity() {
        Activity activity = null;
        if (sActivityRef != null) {
            activity = sActivityRef.get();
        }
        return activity;
    }

    /**
     * 返回处于栈顶的activity
     */
    public static Activity getCurrentActivity() {
        return getResumedActivity();
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight() {
        // Returns -1 without a resumed activity; otherwise it returns the top edge, in pixels, of
        // the decor view's visible display frame.
        Activity resumeActivity = getResumedActivity();
        if (resumeActivity == null) {
            return -1;
        }
        Rect rectangle = new Rect();
        resumeActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
        return rectangle.top;
    }

    /**
     * 判断字符串是否为数字
     */
    public static boolean isNumerical(String value) {
        // Allows an optional sign, then digits, then an optional fraction with at least one digit:
        // '-3.5' and '+7' pass, while '.5', '3.' and '1e3' fail. Null or '' give false.
        if (!TextUtils.isEmpty(value)) {
            Pattern pattern = Pattern.compile("^[-\\+]?[0-9]+(\\.[0-9]+)?$");
            Matcher isNum = pattern.matcher(value);
            return isNum.matches();
        } else {
            return false;
        }
    }

    public static void closeIOStream(Closeable closeable) {
        if (closeable != null) {
            try {
                // Null is ignored, and a close failure is only printed, never rethrown.
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断传递的值是否为拨打电话指令
     *
     * @return true : Action 时拨打电话指令
     */
    public static boolean isTelAction(String action) {
        // True only when action starts with 'tel:': 'tel:123' passes and 'x tel:123' fails.
        return action != null && !(action.indexOf("tel:") < 0 || !action.startsWith("tel:"));
    }

    /**
     * 发起打电话请求
     *
     * @param context 上下文
     * @param tel     电话 URI
     */
    public static void startPhoneCallActivity(Context context, String tel) {
        // A null context and a null or empty tel are ignored. ACTION_DIAL opens the dialer with
        // the number filled in, without placing the call. The intent is started only if some
        // activity resolves it, and any exception is logged and swallowed.
        if (context == null || tel == null || tel.length() <= 0) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(tel));
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            Log.d("YQUtils", "startPhoneCallActivity: " + e);
        }
    }
}
