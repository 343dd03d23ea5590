/*
 * Small helpers about the running app: its version name from PackageManager, a random key string,
 * and whether the current process is the main one. The main-process check compares the process
 * name from AppInfoProvider with the package name.
 */
package com.evtanix.android.monitor.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.security.SecureRandom;

import lib.monitor.android.core.app.AppInfoProvider;

/**
 * 一些辅助的工具方法
 */
public final class HXMonitorTools {

    private HXMonitorTools() {
    }

    private static final String TAG = "Monitor.Tools";

    /**
     * 得到app的版本名
     */
    public static String getAppVersionCode(Context context) {
        if (context != null) {
            PackageManager manager = context.getPackageManager();
            String version = "";
            try {
                PackageInfo packageInfo = manager.getPackageInfo(
                        context.getPackageName(), 0);
                // Returns the versionName field; an unknown package leaves "" and a null context
                // also gives "".
                version = packageInfo.versionName;

            } catch (PackageManager.NameNotFoundException e) {
                HXMonitorLogger.printErrStackTrace(TAG, e, e.getMessage());
            }
            return version;
        } else {
            return "";
        }
    }

    
    private static String  getProcessName(Context context){
        String processName = AppInfoProvider.getProcessName(context);
        return processName==null?"":processName;
    }

    /**
     * 根据传入字符串、当前时间和安全随机数生成随机密钥
     */
    public static String getRandomAESEncryptKey(String mac) {
        // Joins the caller's string, the current time and a SecureRandom long into one string and
        // hashes it with HXMD5Utils.getMD5String.
        String sRandomNum = mac + System.currentTimeMillis() + new SecureRandom().nextLong();
        return HXMD5Utils.getMD5String(sRandomNum);
    }


    
    /*
     * 判断代码是否在主进程中运行
     */
    public static boolean isInMainProcess(Context context) {
        // A null context counts as the main process, and an empty process name counts as not main.
        // Only a name equal to the package name is main, so processes like "pkg:remote" return
        // false.
        if (context==null)
            return true;
        String processName = getProcessName(context);
        if ( TextUtils.isEmpty(processName)){
            return false;
        }
        if (TextUtils.equals(processName,context.getPackageName())){
            return true;
        }
        return false;
    }

}
