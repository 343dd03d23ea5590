/*
 * Receives WeChat OpenSDK responses through IWXAPI.handleIntent and routes each one to one of two
 * static one-shot callbacks. WxMiniProgramCallbacks gets a successful mini-program launch that
 * carries extMsg. WxLoginCallbacks gets the remaining responses that isAuthResp does not accept. A
 * callback is cleared right after it is invoked so it fires once, and the activity finishes after
 * every response.
 */
package com.evtanix.yuqing.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.auth.WxAuthResult;
import com.evtanix.yuqing.auth.WxLoginCallbacks;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.wechat.WechatHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    public WXEntryActivity() {
        // wxApi is assigned at construction, before onCreate, so it is already set when
        // handleIntent is first called.
        this.wxApi = MainApplication.getWxApi();
    }

    private void notifyCallback(String extMsg) {
        // 当前应用是要跳转到小程序，则告知小程序回调已执行完成
        if (WechatHelper.getCallback() != null) {
            WechatHelper.getCallback().onResult(extMsg);
            WechatHelper.setCallback(null);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Log.d("WXEntryActivity", "onCreate: ");
        super.onCreate(savedInstanceState);

        try {
            // A false return or any exception closes the activity at once, so it does not stay
            // open when the intent is not handled.
            if (!wxApi.handleIntent(getIntent(), this)) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent makes getIntent return the new intent rather than the one that started the
        // activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    /**
     * 微信发送的请求将回调到onReq方法
     */
    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * 发送到微信请求的响应结果
     */
    @Override
    public void onResp(BaseResp resp) {
        Log.d("WXEntryActivity", "onResp: " + resp.getType() + " " + resp.errCode);
        // Responses that isAuthResp accepts are only logged and never reach the login callback.
        if (WechatHelper.handleAuthResponse(resp)) {
            Log.d("WXEntryActivity", "onResp: AuthResp");
        } else if (WechatHelper.getCallback() != null
                && resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM
                && resp.errCode == 0) {
            WXLaunchMiniProgram.Resp response = (WXLaunchMiniProgram.Resp) resp;
            // An empty extMsg skips notifyCallback, so the mini-program callback stays registered
            // for a later response.
            if (!CommonUtils2.isEmpty(response.extMsg)) {
                notifyCallback(response.extMsg);
            }
        } else {
            if (WxLoginCallbacks.getCallback() != null) {
                WxAuthResult r = new WxAuthResult();
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        r.state = 102;
                        break;
                    case BaseResp.ErrCode.ERR_OK:
                        r.state = 104;
                        break;
                    default:
                        r.state = 103;
                        break;
                }
                // errCode receives the response type, not resp.errCode. The outcome is carried in
                // state: 102 for cancel, 104 for success and 103 for anything else.
                r.errCode = resp.getType();
                WxLoginCallbacks.getCallback().onResult(r);
                WxLoginCallbacks.setCallback(null);
            }
        }

        finish();
    }


}
