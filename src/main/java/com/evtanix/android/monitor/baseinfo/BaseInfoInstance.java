/*
 * Builds a one-time snapshot of app and device details, hashes its JSON form to an MD5 held in a
 * static field, and posts an upload of that snapshot to the monitor handler thread. The version
 * comes from the config, or from the app's version code when the config gives none. The hash is
 * set synchronously in init, so getBaseMd5 is valid as soon as init returns. The upload that runs
 * later reads the same hash through INSTANCE.
 */
package com.evtanix.android.monitor.baseinfo;

import android.app.Application;

import com.evtanix.android.monitor.baseinfo.bean.BaseInfoBean;
import com.evtanix.android.monitor.baseinfo.bean.RequestParamBean;
import com.evtanix.android.monitor.config.IMonitorAppConfig;
import com.evtanix.android.monitor.strategy.config.HXUploadEncryptConfig;
import com.evtanix.android.monitor.utils.HXGsonUtils;
import com.evtanix.android.monitor.utils.HXMD5Utils;
import com.evtanix.android.monitor.utils.HXMonitorDeviceUtils;
import com.evtanix.android.monitor.utils.HXMonitorTools;
import com.evtanix.android.monitor.utils.thread.HXMonitorHandler;

/**
 * @desc:应用基础信息
 */
public final class BaseInfoInstance {

    public static final BaseInfoInstance INSTANCE = new BaseInfoInstance();

    // 公参
    public static final String SDK_VERSION = "1.2.2";

    private static String baseMd5;

    private static Application application;

    public final String getBaseMd5() {
        // Before init runs the field is null, so callers get an empty string rather than null.
        return baseMd5 == null ? "" : baseMd5;
    }

    public final void setBaseMd5(String baseMd5) {
        BaseInfoInstance.baseMd5 = baseMd5;
    }

    public final void init(final String appId, Application application, final IMonitorAppConfig appConfig) {
        BaseInfoInstance.application = application;

        String version = appConfig.getVersion();
        // An empty version counts the same as a missing one, so both fall back to the package's
        // version code.
        if (version == null || version.length() == 0) {
            version = HXMonitorTools.getAppVersionCode(application);
        }

        final BaseInfoBean bean = new BaseInfoBean();
        bean.setAppId(appId);
        bean.setSdkVersion(SDK_VERSION);
        bean.setPackageName(application.getPackageName());
        bean.setAppVersion(version);
        bean.setDeviceOS(HXMonitorDeviceUtils.getDeviceOS());
        bean.setDeviceModel(HXMonitorDeviceUtils.getDeviceModel());
        bean.setDeviceVersion(HXMonitorDeviceUtils.getDeviceVersion());

        // The key id and key are read on the calling thread before posting, so the upload carries
        // the values current at init time.
        final String pubicKeyId = HXUploadEncryptConfig.getInstance().getPubicKeyId();
        final String pubicKey = HXUploadEncryptConfig.getInstance().getPubicKey();

        // The hash covers exactly the JSON that send later uploads as baseInfo, since both
        // serialize the same bean.
        baseMd5 = HXMD5Utils.getMD5String(HXGsonUtils.obj2String(bean));
        HXMonitorHandler.getMonitorHandler().post(new Runnable() {
            @Override
            public void run() {
                send(appId, appConfig, bean, pubicKeyId,pubicKey);
            }
        });
    }

    private BaseInfoInstance() {
    }

    /**
     * Runs on the monitor handler thread. The device code is read from appConfig here, at send
     * time, not at init.
     */
    final void send(String appId, IMonitorAppConfig appConfig, BaseInfoBean bean,String pubicKeyId,String pubicKey) {
        RequestParamBean paramBean = new RequestParamBean();
        paramBean.setAppId(appId);
        paramBean.setKeyId(pubicKeyId);
        paramBean.setPublicKey(pubicKey);
        paramBean.setUuid(appConfig.getDeviceCode());
        paramBean.setBaseInfo(HXGsonUtils.obj2String(bean));
        paramBean.setMd5(INSTANCE.getBaseMd5());
        new BaseInfoUploadRequest(paramBean).request();
    }
}
