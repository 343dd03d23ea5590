/*
 * Supplies the callbacks that VoiceAssistantSDK uses for the assistant WebView. Each page message
 * is forwarded to AimeManager.handleWebMessage. The user agent and status bar height are built
 * from device, theme and activity state. The remaining callbacks return neutral values: false, an
 * empty string or an empty object.
 */
package com.evtanix.yuqing.view.aime;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.evtanix.android.voiceassistant.VAInterface;
import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.common2.DeviceInfo;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.utils.ActivityHelper;
import com.evtanix.yuqing.utils.NightModeUtils;
import com.evtanix.yuqing.zues.utils.systembar.SystemBarUtils;

import org.json.JSONObject;

/**
 * AIME-VoiceAssistant WebView 回调
 */
public class VoiceAssistantInterfaceImpl implements VAInterface {

    @Override
    public String onReceiveMessage(JSONObject data, WebView webView) {
        return AimeManager.getInstance().handleWebMessage(data, webView);
    }

    @Override
    public void defaultBackPress() {

    }

    @Override
    public String getVoiceAssistantUrl() {
        return "";
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {

    }

    @Override
    public void onPageFinished(WebView webView, String s) {

    }

    @Override
    public boolean refreshErrorPage() {
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url, WebView webView) {
        return false;
    }

    @Override
    public JSONObject getRegisterInfo() {
        return new JSONObject();
    }

    /** 补充 Brand 信息 */
    private String appendBrand(String ua) {
        // Spaces are removed from brand and model so that each stays a single user-agent token.
        String result = ua + " brand/";
        result = result + DeviceInfo.getBrand().replace(" ", "") + "-";
        result = result + DeviceInfo.getModel().replace(" ", "");
        return result;
    }

    /** 补充 屏幕模式 信息 */
    private String appendScreenMode(String ua) {
        String result = ua + " screen-mode/";
        result = result + NightModeUtils.getThemeName();
        return result;
    }

    /** 补充 APP Version 信息 */
    private String appendAppVersion(String ua) {
        String result = ua + " yuqingapp/";
        result = result + ScreenUtils.getVersionName(MainApplication.getApplication());
        return result;
    }

    @Override
    public String getUserAgent() {
        // The appends run inside out, so an empty start becomes " screen-mode/<theme>
        // brand/<brand>-<model> yuqingapp/<version>", with a leading space.
        return appendAppVersion(appendBrand(appendScreenMode("")));
    }

    @Override
    public int getStatusBarHeight() {
        // Returns the height in pixels from the top activity, or 0 when no activity is on top.
        if (ActivityHelper.getTopActivity() != null) {
            return SystemBarUtils.getStatusBarHeight(ActivityHelper.getTopActivity());
        }
        return 0;
    }
}
