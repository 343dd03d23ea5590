/*
 * Receives WeChat Pay responses through IWXAPI.handleIntent. It reports the outcome to Analytics
 * under StatKeys.PAY_RESULT and hands a PayResult to the one-shot callback in PayCallbacks, which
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
import com.evtanix.yuqing.analytics.Analytics;
import com.evtanix.yuqing.analytics.StatKeys;
import com.evtanix.yuqing.pay.PayCallbacks;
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
        Analytics.track(StatKeys.PAY_RESULT, property);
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
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && PayCallbacks.getCallback() != null) {
            PayResult r = new PayResult();
            // OK reports 1 and sets state 204, and user cancel reports 3 with state 202. Auth
            // denied reports 5, send failed 4, unsupported 6 and common error 2, each with state
            // 203. Any other code reports nothing and also gets state 203.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    reportPayResult(1);
                    r.state = 204;
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    reportPayResult(3);
                    r.state = 202;
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    reportPayResult(5);
                    r.state = 203;
                    break;
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                    reportPayResult(4);
                    r.state = 203;
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    reportPayResult(6);
                    r.state = 203;
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    reportPayResult(2);
                    r.state = 203;
                    break;
                default:
                    r.state = 203;
                    break;
            }

            // errCode is always 0 here, so callers must read the outcome from state.
            r.errCode = 0;
            PayCallbacks.getCallback().onResult(r);
            // Because the callback is cleared, a repeated pay response finds none and only
            // finishes the activity.
            PayCallbacks.setCallback(null);
        }

        finish();
    }

}
