/*
 * Reads the app's version name from the package manager, giving an empty string when the package
 * is not found or has no version name set.
 */
package sdk.core;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppInfo {
    public static final AppInfo INSTANCE = new AppInfo();

    private AppInfo() {
    }

    public String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
