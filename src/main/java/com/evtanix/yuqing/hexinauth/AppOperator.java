/*
 * Starts an external authorization activity in one of two packages. It passes the app key and
 * secret as extras and asks for a result with request code 10, which the caller's result handling
 * must match.
 */
package com.evtanix.yuqing.hexinauth;

import android.app.Activity;
import android.content.Intent;

/**
 * 操作app的类，用于拉起app进行授权
 */

public class AppOperator {

    /**
     * The activity that launches the auth screen; its onActivityResult is where the reply arrives.
     */
    private Activity mActivity;

    public AppOperator(Activity activity) {
        mActivity = activity;
    }

    /**
     * 前往小花登录
     * @param appKey Key
     * @param appSecret secret
     * @return true success false fail
     */
    public boolean goToNormalAuth(String appKey, String appSecret){
        try {
            Intent intent = getJumpIntent(false, appKey, appSecret);
            // startActivityForResult throws when no activity matches the explicit component, for
            // example when the package is not installed; the catch turns that into false so the
            // caller can try the other package.
            mActivity.startActivityForResult(intent, 10);
            return true;
        }catch (Exception e){
            return false;
        }
    }

    /**
     * 前往大花登录
     * @param appKey key
     * @param appSecret secret
     * @return true success false fail
     */
    public boolean goToSupremacyAuth(String appKey, String appSecret){
        try {
            Intent intent = getJumpIntent(true, appKey, appSecret);
            mActivity.startActivityForResult(intent, 10);
            return true;
        }catch (Exception e){
            return false;
        }
    }

    /**
     * Builds an explicit intent: both variants share the activity class name and the extras, and
     * differ only in the package chosen by isSupremacy.
     */
    private Intent getJumpIntent(boolean isSupremacy, String appKey, String appSecret){
        Intent intent = new Intent();
        intent.putExtra("command", "authAction");
        intent.putExtra("appKey", appKey);
        intent.putExtra("appSecretKey", appSecret);
        if(isSupremacy){
            intent.setClassName("com.evtanix.plat.android.supremacy", "com.evtanix.plat.android.AuthLogoActivity");
        }else{
            intent.setClassName("com.evtanix.plat.android", "com.evtanix.plat.android.AuthLogoActivity");
        }
        return intent;
    }
}
