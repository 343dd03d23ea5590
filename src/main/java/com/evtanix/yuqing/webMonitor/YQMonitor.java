/*
 * Keeps one lazily created Monitor set up to upload web page results as trace logs. initMonitor
 * wires a data receiver that labels each result by type, adds user id, network type and app
 * version to its JSON, and pushes it; and an error listener that pushes the throwable's message as
 * a business log. It then sets the trace id generator, turns the switch on and sets the perf log
 * probability. getInstance builds the shared instance from the application context.
 */
package com.evtanix.yuqing.webMonitor;

import android.content.Context;
import android.util.Log;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.ums.common.CommonUtil;
import com.evtanix.yuqing.utils.CommonUtils;
import com.evtanix.yuqing.utils.ElkLogUploadManager;
import com.evtanix.yuqing.utils.ElkTraceLogUploadManager;
import com.evtanix.yuqing.utils.SpUtils;
import com.zenvivo.android.b2c.tools.loggerupload.utils.TraceIDUtils;

import org.json.JSONObject;

public class YQMonitor {
    public static final String TAG = "YQMonitor";
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a half-built instance
     * to another thread.
     */
    private static volatile YQMonitor yqMonitor;

    private Monitor mMonitor;

    public static YQMonitor getInstance() {
        if (null == yqMonitor) {
            synchronized (YQMonitor.class) {
                if (null == yqMonitor) {
                    yqMonitor = new YQMonitor(MainApplication.getApplication());
                }
            }
        }
        return yqMonitor;
    }


    private Context mContext;

    /**
     * Public, so instances created here bypass the singleton and each build their own Monitor.
     */
    public YQMonitor(Context context) {
        mContext = context;
        initMonitor();
    }

    private void initMonitor() {
        WebMonitorCallback.DataReceiver dataReceiver = data -> {
            String receiverType = "unknown";
            // Only types 1 and 0 get names; any other type is uploaded with the label "unknown".
            switch (data.getType()) {
                case 1:
                    receiverType = "WebPerf";
                    break;
                case 0:
                    receiverType = "WhiteScreen";
                    break;
            }
            Log.d(TAG, "dataReceiver   receiverType == " + receiverType + "     " + data.getMsg());
            // Any exception while adding fields or pushing is caught and printed, so the receiver
            // never throws back into the monitor.
            try {
                JSONObject jsonObject = data.getMsg();
                jsonObject.put("user_id", SpUtils.getStringSPValue("yq_sp_info","user_id"));
                jsonObject.put("netWorkType", CommonUtil.getNetworkType(MainApplication.getApplication()));
                jsonObject.put("appVersion", CommonUtils.getAppVersionName(MainApplication.getApplication()));
               ElkTraceLogUploadManager.pushTraceLog(data.getId(),receiverType,jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
        WebMonitorCallback.ErrorListener errorListener = throwable -> {
            Log.d(TAG, "errorListener    " + throwable.getMessage());
            ElkLogUploadManager.pushBusinessLog("webpage-monitor",throwable.getMessage());
        };
        mMonitor = new Monitor(mContext, dataReceiver, errorListener);
        // Each id comes from genTraceID32 with fixed arguments, so a failed generation yields an
        // empty id.
        mMonitor.setIdGeneratorCallback(() -> genTraceID32(1, 30014534));
        mMonitor.setSwitch(true);
        mMonitor.setPerfLogProbability(0.1);
    }

    public Monitor getMonitor() {
        return mMonitor;
    }

    /**
     * Returns an empty string when TraceIDUtils throws, instead of passing the exception on.
     */
    public static String genTraceID32(int bizType, int cid) {
        String traceId = "";
        try {
            traceId = TraceIDUtils.genTraceID32(bizType, cid);
        } catch (Exception ignore) {
        }
        return traceId;
    }
}
