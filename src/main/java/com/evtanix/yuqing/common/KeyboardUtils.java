/*
 * Wraps the input method service to show or hide the soft keyboard for a view, forwards version
 * lookups to ScreenUtils, and resolves cache directories.
 */
package com.evtanix.yuqing.common;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evtanix.yuqing.common2.ScreenUtils;

import java.io.File;

/**
 * Soft-keyboard, app-version and cache-path helpers.
 */
public class KeyboardUtils {

    public static void showSoftInput(View view) {
        if (view == null) {
            return;
        }
        // The input method only shows for a focused view, so focus is requested first.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT lets the system decline when the user did not ask for input.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding goes by window token, so any view in the window works; flag 0 hides in all
            // cases.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(View view) {
        hideSoftInput(view);
    }

    public static String getVersionName(Context context) {
        return ScreenUtils.getVersionName(context);
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    /**
     * The app's external cache directory, or the internal one when no external storage is mounted.
     */
    public static String getCacheRootPath(Context context) {
        // Null when external storage is unavailable, which is what triggers the fallback.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Where zipped logs are written before they are sent.
     */
    public static String getOutputPath(Context context) {
        // Placed under the cache root, so it follows the external or internal choice; mkdirs also
        // creates missing parents.
        File dir = new File(getCacheRootPath(context), "output");
        if (!dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static void showKeyboard(View view) {
        showSoftInput(view);
    }
}
