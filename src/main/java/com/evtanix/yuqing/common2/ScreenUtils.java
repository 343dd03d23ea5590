/*
 * Gathers static helpers for display size and density, app version and package queries, intents
 * for mail and APK installs, activity and context liveness checks, and network state. The alias
 * methods simply delegate to one implementation each, so behaviour changes belong in that
 * implementation.
 */
package com.evtanix.yuqing.common2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.provider.Settings;
import android.util.DisplayMetrics;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.UUID;

/**
 * Screen, density, app-version and context-state helpers, written once for the callers that import it
 * under its several package names.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** Screen width and height in pixels, as {width, height}. */
    public static int[] getScreenSize(Context context) {
        // Read from the context's resources, so the values follow that context's configuration.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static int[] screenSize(Context context) {
        return getScreenSize(context);
    }

    public static int[] getScreenPixels(Context context) {
        return getScreenSize(context);
    }

    public static Point getDisplaySize(Context context) {
        int[] size = getScreenSize(context);
        return new Point(size[0], size[1]);
    }

    /** dp to pixels, rounded to the nearest pixel. */
    public static int dpToPx(Context context, float dp) {
        // Example: density 2.75 and 10 dp give 27.5, which Math.round rounds up to 28 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /** Pixels to dp, rounded to the nearest dp. */
    public static int px2dp(Context context, float px) {
        // Example: 100 px at density 2.75 give 36.36, rounded to 36 dp.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static boolean isTablet(Context context) {
        // The size constants rise from small to xlarge, so both large and xlarge screens count as
        // tablets.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A missing versionName or package lookup failure yields an empty string, never null.
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppVersionName(Context context) {
        return getVersionName(context);
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    /** Keys stored per app version end with this suffix. */
    public static String getKeySuffix(Context context) {
        // Example: version "1.0" gives "_1.0"; an empty version gives "_".
        return "_" + getVersionName(context);
    }

    public static String getProjectName(Context context) {
        return context.getPackageName();
    }

    public static String getDeviceId(Context context) {
        // ANDROID_ID can be null, which becomes an empty string.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // Empty or null input returns false without querying the package manager.
        if (context == null || packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openEmail(Context context, String address) {
        // A null address opens an empty mailto; NEW_TASK lets non-activity contexts start it.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (address == null ? "" : address)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            AppLog.error("ScreenUtils", "no mail app: " + e.getMessage());
        }
    }

    public static void installApk(Context context, String apkPath) {
        // Unlike openEmail, a failure to start the installer propagates to the caller.
        context.startActivity(getInstallIntent(context, apkPath));
    }

    public static Intent getInstallIntent(Context context, String apkPath) {
        File file = new File(apkPath);
        // The authority must match a FileProvider declared in the manifest, and the file must lie
        // in its configured paths, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /** Whether the app's own saved theme overrides the system's night mode (Android 9 and older have none). */
    public static boolean shouldIgnoreSystemNightMode(Context context) {
        return android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q;
    }

    public static boolean isActivityFinishing(Activity activity) {
        // A null activity counts as finishing, so callers can skip work with one check.
        return activity == null || activity.isFinishing();
    }

    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isActivityUnavailable(Activity activity) {
        return isActivityDestroyed(activity);
    }

    /** A context is invalid when it is null or belongs to an activity that is finishing or gone. */
    public static boolean isContextInvalid(Context context) {
        if (context == null) {
            return true;
        }
        Context c = context;
        // Unwraps wrappers such as a theme wrapper until an Activity is found; a null or
        // self-referencing base stops the loop.
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == null || base == c) {
                break;
            }
            c = base;
        }
        // Application and service contexts end here as non-activities and count as valid.
        return c instanceof Activity && isActivityDestroyed((Activity) c);
    }

    public static boolean isUnavailable(Context context) {
        return isContextInvalid(context);
    }

    /** Whether the app has a connected network now. */
    public static boolean isNetworkAvailable() {
        // Uses the application context, so it needs no argument; with no application set it
        // reports no network.
        Context context = AppUtils.getApplication();
        if (context == null) {
            return false;
        }
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected() {
        return isNetworkAvailable();
    }
}
