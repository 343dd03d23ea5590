/*
 * Wraps the permission requester library with app-specific prompting. requestPermissions resolves
 * a FragmentActivity from the given context and posts a request through GlobalHandler. On any
 * denial it hands off to showSettingsPrompt, which builds a message from the still-missing
 * permissions and shows either a settings dialog or a toast. The static currentDialog is shared by
 * the dialog code so only one settings dialog shows at a time, and a stored preference flag can
 * replace the dialog with a toast from then on. The remaining helpers check grants and convert
 * PermissionType arrays.
 */
package com.evtanix.yuqing.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.evtanix.permission.requester.Permission;
import com.evtanix.permission.requester.PermissionCallBack;
import com.evtanix.permission.requester.PermissionRequester;
import com.evtanix.permission.requester.PermissionResult;
import com.evtanix.permission.requester.strategy.NoGrantor;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.log.RouterLogger;
import com.evtanix.yuqing.core.utils.GlobalHandler;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

public final class PermissionUtils {

    public static boolean hasRecordAudioPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, android.Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasCameraPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Checks whichever storage permission getStoragePermission picks for the running API level.
     */
    public static boolean hasStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, getStoragePermission().getPermissionName())
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermissions(Context context, PermissionResultCallback callback, String titleText, String content, PermissionType... permissions) {
        // A null context or an empty type list returns without calling the callback.
        if (context == null || permissions == null || permissions.length == 0) {
            return;
        }
        try {
            Permission permission = Permission
                    .builder(toPermissionStrings(permissions))
                    .setTitleText(titleText)
                    .setContentText(content)
                    .build();
            // toFragmentActivity throws if no activity is found; the catch below logs that, and
            // the callback is never called.
            PermissionRequester requester = PermissionRequester.of(toFragmentActivity(context));
            GlobalHandler.post(() ->
                    requester
                            .setPermission(permission)
                            .setGrantor(NoGrantor.of())
                            .requirePermission(new PermissionCallBack() {
                                @Override
                                public void onException(@NonNull Exception e) {
                                    RouterLogger.getInstance().error("YQPermissionUtils", "", e);
                                }

                                @Override
                                public void onResult(@NonNull PermissionResult permissionResult) {
                                    // On any denial the callback is deferred to
                                    // showSettingsPrompt, which calls it only once the settings
                                    // dialog is dismissed or skipped.
                                    if (!permissionResult.isAllGranted()) {
                                        showSettingsPrompt(context, permissionResult, callback, permissions);
                                    } else {
                                        if (callback != null) {
                                            callback.onResult(permissionResult);
                                        }
                                    }
                                }
                            }));
        } catch (Exception e) {
            RouterLogger.getInstance().error("YQPermissionUtils", "", e);
        }
    }

    /**
     * API 33 and up use READ_MEDIA_IMAGES, API 30 to 32 use READ_STORAGE, and older levels use
     * WRITE_EXTERNAL_STORAGE.
     */
    public static PermissionType getStoragePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? PermissionType.READ_MEDIA_IMAGES :
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? PermissionType.READ_STORAGE :
                        PermissionType.EXTERNAL_STORAGE;
    }

    /**
     * Joins the labels of the types not yet granted with a full-width comma. For denied CAMERA and
     * RECORD_AUDIO it yields their two labels with one comma between them. It returns an empty
     * string when everything is granted.
     */
    public static String getPermissionDescriptions(PermissionType[] permissionTypes, Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        for (PermissionType permissionType : permissionTypes) {
            if (!permissionType.isGranted(context)) {
                stringBuilder.append(permissionType.getDescription()).append("，");
            }
        }
        if (stringBuilder.length() > 0) {
            // Drops the trailing separator left by the loop.
            stringBuilder.setLength(stringBuilder.length() - 1);
        }
        return stringBuilder.toString();
    }

    /**
     * A null array yields an empty array; order and duplicates are kept.
     */
    public static String[] toPermissionStrings(PermissionType[] permissionTypes) {
        List<String> strings = new ArrayList<>();
        if (permissionTypes != null) {
            for (PermissionType permission : permissionTypes) {
                strings.add(permission.getPermissionName());
            }
        }
        String[] permissions = new String[strings.size()];
        strings.toArray(permissions);
        return permissions;
    }

    /**
     * Optional types are skipped, and an empty argument list returns true. The array itself must
     * not be null.
     */
    public static boolean areAllGranted(Context context, PermissionType... permissions) {
        for (PermissionType permission : permissions) {
            if (!permission.isOptional()) {
                if (!permission.isGranted(context)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Holds the settings dialog on screen, if any, so showSettingsDialog can refuse to open a
     * second one; the prompt path clears it on dismiss.
     */
    public static AlertDialog currentDialog = null;

    private static void showSettingsPrompt(Context context, PermissionResult permissionResult, PermissionResultCallback callback, PermissionType... permissions) {
        String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        String detailedPrompt = context.getResources().getString(R.string.setting_prompt, appName, getPermissionDescriptions(permissions, context));
        String simplePrompt = context.getResources().getString(R.string.setting_prompt_short, getPermissionDescriptions(permissions, context));
        // Re-checks the live grant state rather than the request result. If everything required is
        // now granted, it only shows a toast and the callback is not invoked.
        if (!areAllGranted(context, permissions)) {
            showSettingsDialog(context, detailedPrompt, simplePrompt,
                    () -> {
                        if (callback != null) {
                            callback.onResult(permissionResult);
                        }
                        currentDialog = null;
                    });
        } else {
            ToastUtils.showToast(detailedPrompt);
        }
    }

    public static FragmentActivity toFragmentActivity(@NonNull Context context) {
        // Activity is itself a ContextWrapper, so this check must come before unwrapping. An
        // Activity that is not a FragmentActivity fails the cast.
        if (context instanceof Activity) {
            return (FragmentActivity) context;
        }
        // Walks the chain of base contexts until an activity turns up.
        if (context instanceof ContextWrapper) {
            return toFragmentActivity(((ContextWrapper) context).getBaseContext());
        }
        throw new IllegalStateException("current activity is not a fragment activity");
    }

    public static void showSettingsDialog(Context context, String message, String deniedTruthTips, DismissListener dismissListener) {
        // While another dialog is showing, returns without calling dismissListener, so the new
        // caller's callback does not run.
        if (currentDialog != null && currentDialog.isShowing()) {
            return;
        }
        // Once the user has pressed the never-show button, the short tip is shown as a toast
        // instead and dismissListener runs at once.
        if (SpUtils.getBoolean("yq_sp_info", "permission_deny_warning", false)) {
            ToastUtils.showToast(deniedTruthTips);
            dismissListener.onDismiss();
            return;
        }
        currentDialog = new AlertDialog.Builder(context, 4)
                .setTitle(R.string.permission_setting)
                .setMessage(message)
                .setPositiveButton(R.string.setting, (dialog, which) -> {
                    // Opens this app's details page in system settings, where the user can grant
                    // permissions by hand.
                    Uri packageName = Uri.parse("package:" + context.getPackageName());
                    Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageName);
                    context.startActivity(settingsIntent);
                })
                .setNeutralButton(R.string.permission_deny_never_show, (dialog, which) -> {
                    // Sets the flag checked above, so later prompts become toasts.
                    SpUtils.putBoolean("yq_sp_info", "permission_deny_warning", true);
                })
                .setOnDismissListener(dialog -> dismissListener.onDismiss())
                .create();
        // The dialog cannot be closed by back or by touching outside it. It closes only through
        // its buttons, each of which dismisses it and fires dismissListener.
        currentDialog.setCancelable(false);
        currentDialog.setCanceledOnTouchOutside(false);
        currentDialog.show();
    }
}
