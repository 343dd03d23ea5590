/*
 * Client-side helpers for monitored subjects. addMonitor validates the ids, then either adds a
 * subject to a group or moves it between groups through RequestApi; it reports the outcome as a
 * Boolean and turns known failure codes into toasts. showCancelDialog asks the user to confirm
 * removal and, on confirmation, deletes the group member while the dialog shows a loading state.
 * It calls onConfirm only when the delete response is parsed.
 */
package com.evtanix.yuqing.utils;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.view.dialog.CommonAlertDialog;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import org.json.JSONObject;

public final class MonitorHelper {

    public static final MonitorHelper instance;

    static {
        instance = new MonitorHelper();
    }

    private MonitorHelper() {
    }

    /**
     * targetGroupId, subjectId and subjectName must all be non-empty; otherwise the callback gets
     * false and no request is sent. An empty sourceGroupId adds the subject to the chosen group;
     * otherwise sourceGroupId is the group the subject is already in, and it moves to the chosen one.
     */
    public static final void addMonitor(
            String targetGroupId,
            String subjectId,
            String subjectName,
            String sourceGroupId,
            Function1<? super Boolean, Unit> callback) {

        // The empty checks use length, so a string of spaces counts as present.
        if ((targetGroupId == null || targetGroupId.length() == 0) ||
                (subjectId == null || subjectId.length() == 0) ||
                (subjectName == null || subjectName.length() == 0)) {
            if (callback != null) {
                callback.invoke(false);
            }
        } else if (sourceGroupId == null || sourceGroupId.length() == 0) {
            // The argument order here is targetGroupId, subjectName, subjectId, which differs from
            // this method's parameters.
            RequestApi.getInstance().addMonitorMember(targetGroupId, subjectName, subjectId, new SingleDataCallback<Object>() {
                @Override
                public void onFailure(int code, String msg, String errorMsg) {

                    if (callback != null) {
                        callback.invoke(false);
                    }
                    // The callback receives false before the toast. Code 2006 (no monitoring quota
                    // left), code 2015 (a group reserved for listed companies accepts only listed
                    // companies) and code 2016 (the member already exists) get specific messages;
                    // any other code gets the generic add-failed message.
                    switch (code) {
                        case 2006:
                            ToastUtils.showToast("无可用监控额度");
                            break;
                        case 2015:
                            ToastUtils.showToast("上市公司专属分组只允许添加上市企业");
                            break;
                        case 2016:
                            ToastUtils.showToast("分组成员已存在");
                            break;
                        default:
                            ToastUtils.showToast("添加监控失败");
                            break;
                    }

                }

                @Override
                protected void onDataParsed(JSONObject json, Object data) {
                    if (callback != null) {
                        callback.invoke(true);
                    }
                }
            });
        } else {
            // Already monitored in sourceGroupId: the subject moves from that group to the one chosen.
            RequestApi.getInstance().moveMonitorGroup(sourceGroupId, targetGroupId, subjectName, subjectId, new SingleDataCallback<Object>() {
                @Override
                public void onFailure(int code, String msg, String errorMsg) {

                    if (callback != null) {
                        callback.invoke(false);
                    }
                    // Failure handling mirrors the add branch, including the add-failed message
                    // for a failed move.
                    switch (code) {
                        case 2006:
                            ToastUtils.showToast("无可用监控额度");
                            break;
                        case 2015:
                            ToastUtils.showToast("上市公司专属分组只允许添加上市企业");
                            break;
                        case 2016:
                            ToastUtils.showToast("分组成员已存在");
                            break;
                        default:
                            ToastUtils.showToast("添加监控失败");
                            break;
                    }

                }

                @Override
                protected void onDataParsed(JSONObject json, Object data) {
                    if (callback != null) {
                        callback.invoke(true);
                    }
                }
            });
        }
    }

    /**
     * A null context does nothing. For a context that is not an AppCompatActivity, the dialog is
     * built but never shown, so onConfirm cannot run.
     */
    public static final void showCancelDialog(
            Context context,
            String groupId,
            String subjectName,
            String subjectId,
            Function0<Unit> onConfirm) {

        if (context == null) {
            return;
        }
        CommonAlertDialog.Factory factory = CommonAlertDialog.FACTORY;
        String title = ResourceUtils.getString2(R.string.monitor_cancel_title);
        String desc = ResourceUtils.getString2(R.string.monitor_cancel_desc);
        String keepText = ResourceUtils.getString2(R.string.monitor_cancel_bt_1);
        CommonAlertDialog dialog = CommonAlertDialog.Factory.createWithDefaultMask(factory, title, desc, 0,
                ResourceUtils.getString2(R.string.monitor_cancel_bt_2), R.color.color_F0330D,
                keepText, R.color.color_005DD0, 4, null);

        // The first listener only dismisses the dialog; the second sends the delete request and
        // leaves dismissal to the request's completion.
        dialog.setListeners(
                view -> dismissDialog(dialog, view),
                view -> cancelMonitor(groupId, subjectId, subjectName, dialog, onConfirm, view));

        if (context instanceof AppCompatActivity) {
            dialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "showCancelMonitorDialog");
        }
    }

    /**
     * dismissAllowingStateLoss avoids a state-loss exception if the click arrives after the
     * activity has saved its state.
     */
    private static void dismissDialog(CommonAlertDialog dialog, View view) {
        Intrinsics.checkNotNullParameter(dialog, "$this_apply");
        dialog.dismissAllowingStateLoss();
    }

    private static void cancelMonitor(
            String groupId,
            String subjectId,
            String subjectName,
            CommonAlertDialog dialog,
            Function0<Unit> onSuccess,
            View view) {
        Intrinsics.checkNotNullParameter(dialog, "$this_apply");

        // The argument order here is groupId, subjectId, subjectName, unlike addMonitorMember,
        // which takes subjectName before subjectId.
        RequestApi.getInstance().deleteMonitorMember(groupId, subjectId, subjectName, new SingleDataCallback<Object>() {
            @Override
            protected void onComplete() {
                // Completion closes the dialog and clears its loading state; onSuccess runs only
                // from onDataParsed, so a response that is not parsed leaves the caller
                // unnotified.
                super.onComplete();
                dialog.dismissAllowingStateLoss();
                dialog.showLoading(false);
            }

            @Override
            protected void onDataParsed(JSONObject json, Object data) {
                if (onSuccess != null) {
                    onSuccess.invoke();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // Loading is shown as the request starts, and the dialog stays open until
                // completion.
                dialog.showLoading(true);
            }
        });
    }
}
