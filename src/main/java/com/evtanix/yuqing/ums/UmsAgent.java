/*
 * Sends one analytics record per call to a stats server. report hands the work to a new thread,
 * which builds a JSON object of screen, app version, locale, network, device and user data
 * together with the caller's key-value pairs, then posts it if the network is available.
 * buildClientData flattens the caller's pairs into one "logmap" string. Errors along the way are
 * printed or logged, not thrown, so callers get no result back.
 */
package com.evtanix.yuqing.ums;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.log.RouterLogger;
import com.evtanix.yuqing.stat.result.PostResult;
import com.evtanix.yuqing.stat.upload.StatConfig;
import com.evtanix.yuqing.stat.upload.UmsHeaders;
import com.evtanix.yuqing.stat.upload.UmsPoster;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.SpUtils;
import com.evtanix.yuqing.utils.appconfig.UpdateChecker;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UmsAgent {
    /**
     * Created eagerly when the class is first used, so the constructor's looper thread starts at
     * that moment.
     */
    private static UmsAgent INSTANCE = new UmsAgent();
    private static Handler handler = null;

    protected UmsAgent() {
        final HandlerThread thread = new HandlerThread("UmsAgent");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * 统计打点代码
     */
    public static void report(final Context context, final Map<String, String> dis_key1x2x3_map) {
        // A null context drops the event silently and no thread is started.
        if (context != null) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    postClientData(context, dis_key1x2x3_map);
                }
            };
            // Each call gets its own thread, so network work stays off the caller's thread and
            // concurrent reports run with no ordering between them.
            new Thread(runnable).start();
        }
    }

    /**
     * 统计打点请求
     */
    private static void postClientData(Context context, Map<String, String> dis_key1x2x3_map) {
        // The JSON is built before the network check, so the caller's map gains the "vercode"
        // entry even when nothing is sent.
        JSONObject json = buildClientData(context, dis_key1x2x3_map);
        // Without network the event is discarded, not queued for later.
        if (UmsHeaders.isNetworkAvailable(context)) {
            PostResult result = UmsPoster.post(StatConfig.baseUrl + "/ums/postClientData", json.toString());
            // A failed post is only logged with the response body; there is no retry.
            if (!result.isSuccess()) {
                UmsHeaders.log("Errorinfo", result.getBody());
            }
        }
    }

    /**
     * 组装统计数据
     */
    private static JSONObject buildClientData(Context context, Map<String, String> dis_key1x2x3_map) {
        // Needs a Context that can supply the window service to read the display size.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        //获得屏幕宽和高
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        // These defaults stay if the package lookup fails, so "version" is sent as "" and
        // "vercode" as "0".
        String appVersion = "";
        int appVerison = 0;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            appVersion = packageInfo.versionName;
            appVerison = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("os_version", UmsHeaders.getOsVersion(context));//android版本

            jsonObject.put("platform", "android");
            jsonObject.put("language", Locale.getDefault().getLanguage());
            // When isExamineMatched returns true, all three device-id keys are left out of the
            // record.
            if (!UpdateChecker.isExamineMatched()) {
                String deviceId = CommonUtils2.getDeviceUuid(MainApplication.getApplication());
                // The same device UUID is written under three keys.
                jsonObject.put("deviceid", deviceId);
                jsonObject.put("imsi", deviceId);
                jsonObject.put("iid", deviceId);
            }
            jsonObject.put("appkey", UmsHeaders.getAppKey());
            // Width comes first, e.g. 1080 by 2340 pixels gives "1080x2340".
            jsonObject.put("resolution", displayMetrics.widthPixels + "x" + displayMetrics.heightPixels);//resolution
            jsonObject.put("ismobiledevice", true);
            jsonObject.put("phonetype", "");//phonetype
            jsonObject.put("network", UmsHeaders.getNetwork(context));//network
            jsonObject.put("version", appVersion);//app version
            jsonObject.put("time", UmsHeaders.getTime());//time
            new Build();
            jsonObject.put("modulename", Build.MODEL);//modulename
            jsonObject.put("devicename", Build.MANUFACTURER + Build.PRODUCT);//devicemodel
            jsonObject.put("wifimac", "02:00:00:00:00:00");
            jsonObject.put("havebt", true);
            jsonObject.put("havewifi", true);
            jsonObject.put("havegps", true);

            String loguserid = SpUtils.getString("yq_sp_info", "user_id");
            // A missing or empty stored user id is sent as "" rather than left out.
            if (TextUtils.isEmpty(loguserid)) {
                loguserid = "";
            }
            jsonObject.put("userid", loguserid);
            StringBuilder sb = new StringBuilder();

            // Writes into the caller's map, so the map must accept put and the caller sees this
            // entry afterwards.
            dis_key1x2x3_map.put("vercode", appVerison + "");
            // Entries are joined in the map's iteration order as key:value, each followed by a
            // comma, e.g. {"a":"1"} with version code 5 gives "a:1,vercode:5,".
            Iterator iterator = dis_key1x2x3_map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                sb.append(key);
                sb.append(":");
                sb.append(value);
                sb.append(",");

            }
            jsonObject.put("logmap", sb.toString());
            RouterLogger.getInstance().d("clientData", "clientData = " + jsonObject);
            UmsHeaders.log("clientData---------->", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

}
