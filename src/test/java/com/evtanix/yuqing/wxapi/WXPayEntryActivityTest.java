/*
 * Builds the intent WeChat would send back after a pay request, carrying a PayResp whose errCode
 * is user-cancel, and launches WXPayEntryActivity with it under Robolectric. The test checks the
 * result handed to the callback registered on WxPayManager, that the callback is cleared
 * afterwards, and that the activity finishes itself.
 */
package com.evtanix.yuqing.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.evtanix.yuqing.pay.PayResult;
import com.evtanix.yuqing.pay.WxPayManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** WeChat opens the pay entry screen with its pay response; the app's waiting pay flow gets the outcome. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @Test
    public void cancelledWeChatPaymentReachesTheWaitingPayFlowOnce() {
        List<PayResult> results = new ArrayList<>();
        // The list collects every PayResult the callback receives, so the size check below shows
        // it fired exactly once.
        WxPayManager.setCallback(results::add); // as NativePayHelper does before it opens WeChat

        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Bundle extras = new Bundle();
        // toBundle writes the response fields, errCode included, into the extras that go on the
        // intent.
        resp.toBundle(extras);
        String content = "weixin://pay";
        int sdkVersion = 0x28000000;
        // The same content, sdkVersion and package name go into both the extras and the CHECK_SUM
        // call, so they have to be changed together.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(extras)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.CONTENT, content)
                .putExtra(ConstantsAPI.SDK_VERSION, sdkVersion)
                .putExtra(ConstantsAPI.APP_PACKAGE, "com.tencent.mm")
                .putExtra(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX);

        // setup runs create, start and resume, so the activity has handled the intent before get
        // returns.
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();

        // 202: cancelled (unpaid), 0: WeChat
        assertEquals(1, results.size());
        assertEquals(202, results.get(0).code);
        assertEquals(0, results.get(0).kind);
        // The callback is cleared once used, so a later response cannot reach this pay flow again.
        assertNull(WxPayManager.getCallback());
        assertTrue(activity.isFinishing());
    }
}
