/*
 * Drives a login through an external authorization app. startAuth launches the normal package
 * first, falls back to the supremacy package, and sets mWaitingAuth when a launch succeeds. The
 * host activity must forward its onActivityResult to handleResultIntent, which only acts while
 * waiting and turns the returned extras into onSuccess or onFail on the registered callback.
 * existSupportAuthApp lets callers check beforehand whether either package can resolve the auth
 * activity.
 */
package com.evtanix.yuqing.hexinauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class AuthLoginHandler {

    private IAuthLoginCallback mCallback;

    private AppOperator mAppOperator;

    /**
     * True between a successful launch and the first matching result, so results that belong to
     * other requests are ignored.
     */
    private boolean mWaitingAuth = false;


    /**
     * With a null activity no operator is created, so startAuth later launches nothing and reports
     * no failure.
     */
    public AuthLoginHandler(Activity activity) {
        if(activity != null){
            mAppOperator = new AppOperator(activity);
        }
    }


    public void setAuthLoginCallback(IAuthLoginCallback callback) {
        this.mCallback = callback;
    }

    public void startAuth(String appKey, String appSecret) {
        // Without a callback there is nowhere to report, so nothing is launched.
        if (mCallback == null) {
            return;
        }
        if (TextUtils.isEmpty(appKey)) {
            mCallback.onFail(-1,"appKey is invalid");
            return;
        }
        if (mAppOperator != null) {
            // Reset first so that a failed launch of both packages leaves no waiting state from an
            // earlier attempt.
            mWaitingAuth = false;
            if(mAppOperator.goToNormalAuth(appKey, appSecret)){
                mWaitingAuth = true;
            }else if(mAppOperator.goToSupremacyAuth(appKey, appSecret)){
                mWaitingAuth = true;
            }else {
                mCallback.onFail(-5,"can not find app");
            }
        }
    }

    public void handleResultIntent(int requestCode, int resultCode, Intent data) {
        if (!mWaitingAuth){
            return;
        }
        // 10 is the request code AppOperator uses, and result code 10 is the reply this handler
        // accepts; any other pair is ignored and the handler keeps waiting.
        if (requestCode == 10 && resultCode == 10) {
            mWaitingAuth = false;
            IAuthLoginCallback callback = mCallback;
            if(callback == null){
                return;
            }
            if (data == null) {
                callback.onFail(-3,"auth fail: jwt is empty");
                return;
            }
            String jwt = data.getStringExtra("jwt");
            // A missing code defaults to -2, which is reported as "cancel" without reading msg;
            // for example, a reply carrying only a jwt extra fails with (-2, "cancel").
            int code = data.getIntExtra("code", -2);
            String msg;
            if(code == -2){
                msg = "cancel";
            }else {
                msg = data.getStringExtra("msg");
            }
            if (code == 0) {
                // Code 0 alone is not enough: an empty jwt is reported as -3, the same code used
                // when no data came back.
                if(TextUtils.isEmpty(jwt)){
                    callback.onFail(-3,"auth fail: jwt is empty");
                }else {
                    String userId = data.getStringExtra("userId");
                    String nick = data.getStringExtra("nick");
                    String avatarUrl = data.getStringExtra("avatarUrl");
                    callback.onSuccess(code, msg, new AuthLoginResult(userId, jwt, nick, avatarUrl));
                }
            }else {
                callback.onFail(code,msg);
            }
        }
    }

    /**
     * 是否存在支持同花顺产品
     * @param context context
     * @return ture 存在同花顺产品 反之
     */
    public static boolean existSupportAuthApp(Context context){
        return isThsNorSupportAuth(context) || isThsProSupportAuth(context);
    }

    /**
     * 是否支持大花授权登录
     * @param context context
     * @return true 支持 反之
     */
    private static boolean isThsProSupportAuth(Context context) {
        Intent intent = new Intent();
        PackageManager packageManager = context.getPackageManager();
        intent.setClassName("com.evtanix.plat.android.supremacy", "com.evtanix.plat.android.AuthLogoActivity");
        // resolveActivity returns null when the explicit component is not installed or does not
        // match default-category resolution.
        return packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
    }

    /**
     * 是否支持小花授权登录
     * @param context context
     * @return true 支持 反之
     */
    private static boolean isThsNorSupportAuth(Context context) {
        Intent intent = new Intent();
        PackageManager packageManager = context.getPackageManager();
        intent.setClassName("com.evtanix.plat.android", "com.evtanix.plat.android.AuthLogoActivity");
        return packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
    }
}
