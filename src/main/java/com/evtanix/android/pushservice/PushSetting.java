/*
 * Keeps one process-wide instance holding the application Context, which PushService sets in
 * onCreate and clears in onDestroy, so getContext and getDevid depend on the service having been
 * created. It also reads the cert from the app's manifest meta-data under the TOCKEN key and
 * reports the fixed SDK version.
 */
package com.evtanix.android.pushservice;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.evtanix.android.pushservice.util.PushUtils;

/**
 * Push配置类。 -程序运行过程中，相应Context会变化，在内部保存Context。
 * -记录sdk的版本信息、token、devid等变量
 *
 */
public class PushSetting {

    public static final String THS_TOCKEN_KEY = "TOCKEN";
    // openapi服务开放的版本
    public static final String THS_SDKV = "v1";
    private static PushSetting instance;
    // 工作上下文
    private Context mContext = null;

    /**
     * Returns null when context is null, the app has no meta-data, the key is absent, or the
     * package lookup fails.
     */
    public static String getCert(Context context) {
        if (context == null) {
            return null;
        }

        String cert = null;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // 应用未配置meta-data时metaData为null
            if (info.metaData != null) {
                cert = info.metaData.getString(PushSetting.THS_TOCKEN_KEY);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        return cert;
    }

    /**
     * Lazy creation under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized PushSetting getInstance() {

        if (instance == null) {
            instance = new PushSetting();
        }
        return instance;
    }

    private PushSetting() {

    }

    public Context getContext() {
        return mContext;
    }

    public String getDevid() {
        return PushUtils.getDevid(mContext);
    }

    public String getExtr() {
        // 目前，返回null
        return null;
    }

    public String getSdkv() {
        return THS_SDKV;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

}
