/*
 * Finds the name of the running process: from Android 9 (API 28) the platform call gives it
 * directly, below that the running processes are searched for the entry whose pid is this
 * process's.
 */
package lib.monitor.android.core.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

/**
 * Piece of the in-house logging SDK that the monitor calls: the name of the running process.
 */
public final class AppInfoProvider {
    private AppInfoProvider() {
    }

    public static String getProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        // Null when the activity manager or its process list is missing or no entry matches this
        // pid.
        return null;
    }
}
