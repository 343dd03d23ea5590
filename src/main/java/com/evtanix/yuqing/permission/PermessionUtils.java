/*
 * Runs a permission request through the PermissionMgr singleton and decides what the user sees
 * when permissions are refused. When everything is granted, the caller's callback runs at once.
 * When only optional permissions are missing, a toast names them before the callback runs. When a
 * required one is missing, a settings dialog is shown and the callback waits until the dialog is
 * dismissed. Each of these paths ends by clearing the manager, and the static dialog field keeps
 * at most one prompt on screen.
 */
package com.evtanix.yuqing.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.evtanix.yuqing.R;

public final class PermessionUtils {

    /**
     * Holds the prompt built by showPrompt; only the dismiss listener in rejectPermission resets
     * it to null.
     */
    public static AlertDialog dialog;

    /**
     * 检查权限的方法
     * @param context 上下文
     * @param callback 权限请求处理结束后的回调
     * @param permissions
     */
    public static void checkoutPermission(final Context context, final PermissionMgr.Callback callback, Permission... permissions)
    {
        // The wrapper runs either immediately or later through the manager's result handling,
        // depending on whether a system request was needed.
        PermissionMgr.getMgr().reqPermission(context, new PermissionMgr.Callback()
        {
            public void onResult(PermissionMgr.PermissionList results)
            {
                if(results.isAllGranted(context))
                {
                    if(callback!=null)
                    {
                        callback.onResult(results);
                    }
                    PermissionMgr.getMgr().clear();
                }
                else
                {
                    rejectPermission(context, results, callback);
                }
            }
        }
        , permissions);
    }



    /**
     * 拒绝权限时的弹窗提示
     * @param context
     * @param results
     * @param callback
     */
    private static void rejectPermission(final Context context, final PermissionMgr.PermissionList results, final PermissionMgr.Callback callback)
    {
        String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        // The prompt is the setting_prompt resource filled with the app label and the denied
        // descriptions, such as 相机，麦克风 when the camera and microphone were refused.
        String prompt = context.getResources().getString(R.string.setting_prompt, appName, results.getAllDeniedPermissionDes(context));
        if(results.isAllRequiredGranted(context))
        {
            //必要的权限都获取到了就Toast提示下
            Toast.makeText(context, prompt, Toast.LENGTH_SHORT).show();
            if(callback!=null)
            {
                callback.onResult(results);
            }
            PermissionMgr.getMgr().clear();
        }
        else
        {
            //没有把必要的权限都获取到就弹出对话框
            showPrompt(context, R.string.cancel, null, prompt, new DialogInterface.OnDismissListener()
            {
                public void onDismiss(DialogInterface dialogInterface)
                {
                    if(callback!=null)
                    {
                        callback.onResult(results);
                    }
                    PermissionMgr.getMgr().clear();
                    dialog = null;
                }
            });
        }
    }




    /**
     * 弹窗提示
     * @param context
     * @param negativeBtn
     * @param ocl
     * @param message
     * @param onDismissListener
     */
    public static void showPrompt(final Context context, int negativeBtn, DialogInterface.OnClickListener ocl, String message, DialogInterface.OnDismissListener onDismissListener)
    {
        // If a prompt is already showing, nothing is built and the passed listeners are never
        // attached, so their callbacks do not run for this call.
        if(dialog!=null&&dialog.isShowing())
        {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context, 4);
        builder.setTitle(R.string.permission_setting).setMessage(message).setPositiveButton(R.string.setting, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                Uri packageURI = Uri.parse("package:"+context.getPackageName()); //打开当前应用的权限设置页
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", packageURI);
                context.startActivity(intent);
            }
        }).setNegativeButton(negativeBtn, ocl)
        .setOnDismissListener(onDismissListener);
        dialog = builder.create();
        // Back presses and outside touches are ignored; pressing either button dismisses the
        // dialog, which runs the dismiss listener.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
