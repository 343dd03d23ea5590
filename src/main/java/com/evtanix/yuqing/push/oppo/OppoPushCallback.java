/*
 * Singleton result callback for the OPPO push SDK. It turns each result into a RouterLogger line
 * under the YQPushManager tag, using logEvent to join a label and a code summary. Only onRegister
 * does more than log: on code 0 it caches the register id in the yq_sp_info preferences under
 * oppo_reg_id. Code 0 counts as success throughout, and the two status callbacks also need a
 * status of 0 to count as normal.
 */
package com.evtanix.yuqing.push.oppo;

import com.evtanix.yuqing.log.RouterLogger;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.evtanix.yuqing.utils.SpUtils;

import kotlin.jvm.internal.Intrinsics;

public final class OppoPushCallback implements ICallBackResultService {

    public static final OppoPushCallback INSTANCE = new OppoPushCallback();

    private OppoPushCallback() {

    }

    private final void logEvent(String msg, String operation) {
        RouterLogger.getInstance().d("YQPushManager", Intrinsics.stringPlus(msg, operation));
    }

    @Override
    public void onUnRegister(int code) {
        if (code == 0) {
            logEvent("注销成功", Intrinsics.stringPlus("code=", code));
        } else {
            logEvent("注销失败", Intrinsics.stringPlus("code=", code));
        }
    }

    @Override
    public void onSetPushTime(int code, String msg) {
        logEvent("SetPushTime", "code=" + code + ",result:" + msg);
    }

    @Override
    public void onGetNotificationStatus(int code, int i) {
        // Both values must be 0; for example, code 0 with status 1 takes the error branch.
        if (code == 0 && i == 0) {
            logEvent("通知状态正常", "code=" + code + ",status=" + i);
        } else {
            logEvent("通知状态错误", "code=" + code + ",status=" + i);
        }
    }

    @Override
    public void onGetPushStatus(int code, int status) {
        if (code == 0 && status == 0) {
            logEvent("Push状态正常", "code=" + code + ",status=" + status);
        } else {
            logEvent("Push状态错误", "code=" + code + ",status=" + status);
        }
    }

    @Override
    public void onRegister(int code, String s) {
        if (code == 0) {
            //缓存到share prefernece
            boolean equality = Intrinsics.areEqual(SpUtils.getString("yq_sp_info", "oppo_reg_id"), s);
            // The write is skipped when the cached id already matches, so registering again with
            // the same id leaves storage untouched.
            if (!equality) {
                SpUtils.putString("yq_sp_info", "oppo_reg_id", s);
            }
            logEvent("注册成功", "registerId:" + s);
        } else {
            // On failure s is logged as the message, and any cached id stays as it was.
            logEvent("注册失败", "code=" + code + ",msg=" + s);
        }
    }

    @Override
    public void onError(int i, String s) {
        logEvent("onError", Intrinsics.stringPlus(Intrinsics.stringPlus("onError code : ", Integer.valueOf(i)), Intrinsics.stringPlus("   message : ", s)));
    }
}
