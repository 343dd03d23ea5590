/*
 * Receives WeChat Pay responses through IWXAPI.handleIntent. It reports the outcome to EventTracker
 * under TrackingKeys.PAY_BACK and hands a PayResult to the one-shot callback in WxPayManager, which
 * is cleared after use. Responses of another type, or ones arriving with no callback registered,
 * are ignored. The activity finishes after every response.
 */
package com.evtanix.yuqing.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.analytics.TrackingKeys;
import com.evtanix.yuqing.pay.WxPayManager;
import com.evtanix.yuqing.pay.PayResult;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.LinkedHashMap;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    public WXPayEntryActivity() {
        this.wxApi = MainApplication.getWxApi();
    }

    private void reportPayResult(int comefrom) {
        LinkedHashMap<String, Object> property = new LinkedHashMap<>();
        // LinkedHashMap keeps insertion order, and its single "comefrom" entry carries the code
        // chosen in onResp.
        property.put("comefrom", comefrom);
        EventTracker.trackClickRaw(TrackingKeys.PAY_BACK, property);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Log.d("WXPayEntryActivity", "onCreate: ");
        super.onCreate(savedInstanceState);

        try {

            // When handleIntent returns false or throws, the activity finishes here instead of
            // waiting for onResp.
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

        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d("WXPayEntryActivity", "onResp: " + resp.getType() + " " + resp.errCode);
        // 微信支付返回的结果类型为5
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && WxPayManager.getCallback() != null) {
            PayResult r = new PayResult();
            // OK reports 1 and sets code 204, and user cancel reports 3 with code 202. Auth
            // denied reports 5, send failed 4, unsupported 6 and common error 2, each with code
            // 203. Any other code reports nothing and also gets code 203.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    reportPayResult(1);
                    r.code = 204;
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    reportPayResult(3);
                    r.code = 202;
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    reportPayResult(5);
                    r.code = 203;
                    break;
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                    reportPayResult(4);
                    r.code = 203;
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    reportPayResult(6);
                    r.code = 203;
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    reportPayResult(2);
                    r.code = 203;
                    break;
                default:
                    r.code = 203;
                    break;
            }

            // kind 0 marks a WeChat result, so callers read the outcome from code.
            r.kind = 0;
            WxPayManager.getCallback().onResult(r);
            // Because the callback is cleared, a repeated pay response finds none and only
            // finishes the activity.
            WxPayManager.setCallback(null);
        }

        finish();
    }

}
