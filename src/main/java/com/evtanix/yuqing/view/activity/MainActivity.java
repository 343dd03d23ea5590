/*
 * Hosts the React Native component "RnPage" and hands it a page name, page parameters and a
 * gold-VIP flag taken from shared static state at launch. Activity results go first to the Tencent
 * SDK for QQ share callbacks, then to a handler registered for the same request code in a sparse
 * array that is created on first registration. Permission results are forwarded to PermissionMgr.
 * Resume and pause keep YQUtils.IS_ON_FOREGROUND current, and pausing while the login page is
 * shown clears RnShowLoginPage.
 */
package com.evtanix.yuqing.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.constants.RnBasicContants;
import com.evtanix.yuqing.permission.PermissionMgr;
import com.evtanix.yuqing.reactnative.QQShareModule;
import com.evtanix.yuqing.user.LoginUserManager;
import com.evtanix.yuqing.utils.YQUtils;
import com.tencent.tauth.Tencent;

public class MainActivity extends ReactActivity {
    /**
     * Maps request codes to handlers, one per code. It stays null until the first registration, so
     * every reader checks for null first.
     */
    private SparseArray<ActivityResultHandler> mActivityResultHandlers;

    /**
     * 编写onActivityResult()的 处理回调类
     */
    public static interface ActivityResultHandler {
        public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    }

    /**
     * Holds the page name this instance was opened with, so onPause compares against that page
     * even if the static field changes later.
     */
    private String pageName;

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Override
            protected Bundle getLaunchOptions() {
                Bundle bundle = new Bundle();
                bundle.putString("params", RnBasicContants.RnBasicInfo);
                bundle.putString("pageName", RnBasicContants.RnBasicPageName);
                bundle.putBoolean("isGoldVip", LoginUserManager.Instance().getIsGoldVip());
                return bundle;
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Captured before super.onCreate, which starts the React app whose launch options read the
        // same RnBasicPageName field, so both see the same page.
        pageName = RnBasicContants.RnBasicPageName;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        YQUtils.IS_ON_FOREGROUND = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        YQUtils.IS_ON_FOREGROUND = false;
        // Only an instance opened on "LoginPage" clears RnShowLoginPage; pausing any other page
        // leaves the flag unchanged.
        if("LoginPage".equals(pageName)) {
            RnBasicContants.RnShowLoginPage = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        MainApplication.getmTencent();
        // Every result is passed to the Tencent SDK with the shared QQShareModule listener,
        // whatever its request code.
        Tencent.onActivityResultData(requestCode, resultCode, data, QQShareModule.listener);
        // QQ分享的回调结果
        if (requestCode == 10100) {
            // For request code 10100 with one of these three result codes, the data is also handed
            // to the SDK through handleResultData.
            if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                MainApplication.getmTencent();
                Tencent.handleResultData(data, QQShareModule.listener);
            }
        }

        // If no handler was ever registered, dispatch stops here; a request code with no handler
        // is ignored in the same way.
        if (mActivityResultHandlers == null) {
            return;
        }
        ActivityResultHandler handler = mActivityResultHandlers.get(requestCode);
        if (handler != null) {
            handler.handleActivityResult(this, requestCode, resultCode, data);
        }
    }

    /**
     * 注册对应requestCode的处理handler
     * @param requestCode
     * @param handler
     */
    public void registerActivityResultHandler(int requestCode, ActivityResultHandler handler) {
        // A null handler is dropped before reaching the map, so it can never overwrite or clear an
        // existing entry for that code.
        if (handler == null) {
            return;
        }
        if (mActivityResultHandlers == null) {
            // Created lazily with an initial capacity of 5; the array grows if more codes are
            // registered.
            mActivityResultHandlers = new SparseArray<ActivityResultHandler>(5);
        }
        mActivityResultHandlers.put(requestCode, handler);
    }

    /**
     * 一次性注册若干requestCode的处理handler
     * @param requestCodes
     */
    public void registerActivityResultHandler(int[] requestCodes, ActivityResultHandler handler) {
        if (handler == null || requestCodes == null) {
            return;
        }
        // Each code gets the same handler through the single-code overload, so {1, 2} maps both
        // codes to one handler and replaces any earlier handler for either code.
        for (int requestCode : requestCodes) {
            registerActivityResultHandler(requestCode, handler);
        }
    }

    /**
     * 移除requestCode对应的handler
     * @param requestCode
     */
    public void removeActivityResultHandler(int requestCode) {
        if (mActivityResultHandlers == null) {
            return;
        }
        // Deleting a code that was never registered has no effect.
        mActivityResultHandlers.delete(requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionMgr mgr = PermissionMgr.getMgr();
        // PermissionMgr receives every permission result after the React base class has handled
        // it.
        mgr.handlePermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected String getMainComponentName() {
        return "RnPage";
    }
}
