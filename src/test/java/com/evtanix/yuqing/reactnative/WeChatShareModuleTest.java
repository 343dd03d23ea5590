/*
 * Calls WeChatShareModule's JS methods through the React bridge and records each callback
 * invocation as a list of its arguments. The first test runs with no WeChat package installed and
 * expects the codes 0, 200 and 203 with kind 1, in call order, for the install check, a WeChat pay
 * with an empty field, and an Alipay order. The second installs a com.tencent.mm package signed as
 * the SDK expects and checks the extras of the share intent. It then starts a pay and delivers a
 * user-cancel PayResp by building WXPayEntryActivity, expecting one answer of 202 with kind 0.
 */
package com.evtanix.yuqing.reactnative;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactApplicationContext;
import com.evtanix.yuqing.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WeChatShareModuleTest {

    @Test
    public void jsPaymentsEndUnpaidOrRefusedAndWeChatIsNotInstalled() throws Exception {
        ReactApplicationContext context = RnTestSupport.reactContext();
        RnTestSupport.resumeActivity(context);
        CatalystInstance catalyst = context.getCatalystInstance();
        List<List<Object>> answers = new ArrayList<>();
        Callback callback = args -> answers.add(Arrays.asList(args));

        catalyst.callNativeMethod("WeChatShareModule", "isWeixinInstalled", callback);
        // The second pay argument is empty, which the expected answer 200 ties to a refused pay.
        catalyst.callNativeMethod("WeChatShareModule", "weChatPay", "wxapp", "", "prepay1", "nonce", "sign", callback);
        // Alipay takes a map of order fields instead of separate arguments.
        catalyst.callNativeMethod("WeChatShareModule", "aliPay", Map.of("app_id", "standin", "method", "alipay.trade.app.pay",
                "biz_content", "{\"out_trade_no\":\"T1\"}", "sign", "s"), callback);
        // Polls at most 200 rounds of 25 ms, about 5 s, idling the main looper each round until
        // all three callbacks have answered. The assertion then also fixes their order.
        for (int i = 0; i < 200 && answers.size() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        // not installed (0); a missing pay field is refused (200); Alipay's answer is unpaid (203, kind 1 = Alipay)
        assertEquals(List.of(List.of(0), List.of(200), List.of(203, 1)), answers);
    }

    @Test
    public void withWeChatJsSharesTitleAndTextAndACancelledPayAnswersItsCallback() throws Exception {
        ReactApplicationContext context = RnTestSupport.reactContext();
        RnTestSupport.resumeActivity(context);
        PackageInfo weChat = new PackageInfo(); // WeChat installed, signed as the SDK checks
        weChat.packageName = "com.tencent.mm";
        // Reads the signature string by reflection from the SDK's WXApiImplComm, so the installed
        // package carries the exact value the SDK compares against.
        weChat.signatures = new Signature[]{new Signature((String) ReflectionHelpers.getStaticField(
                Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE"))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        List<List<Object>> answers = new ArrayList<>();
        Callback callback = args -> answers.add(Arrays.asList(args));
        // The share is handed on as an activity start, which the shadow records so it can be read
        // back as the next started activity.
        context.getCatalystInstance().callNativeMethod("WeChatShareModule", "shareUrl", 0, "https://e.x/a", "Title", "Text", "", callback);
        shadowOf(Looper.getMainLooper()).idle();
        Intent shared = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // handed to WeChat
        assertEquals("Title", shared.getStringExtra("_wxobject_title"));
        assertEquals("Text", shared.getStringExtra("_wxobject_description"));

        // A pay with every field filled; neither the share above nor this call answers at once,
        // since the only answer at the end is the one the entry screen triggers.
        context.getCatalystInstance().callNativeMethod("WeChatShareModule", "weChatPay", "partner1", "prepay1", "nonce", "1700000000", "sign", callback);
        shadowOf(Looper.getMainLooper()).idle();

        PayResp resp = new PayResp(); // WeChat opens the pay entry screen with the user's cancel
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Bundle extras = new Bundle();
        // Packs the response into the extras from which the entry activity's SDK handler reads it
        // back.
        resp.toBundle(extras);
        String content = "weixin://pay";
        int sdkVersion = 0x28000000;
        // setup runs the activity's create with an intent that carries everything checked before a
        // PayResp is handed over. It holds the message token, the content and SDK version, the
        // sender package com.tencent.mm, the CHECK_SUM extra computed from that same content,
        // version and package, and the pay command type.
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().putExtras(extras)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.CONTENT, content).putExtra(ConstantsAPI.SDK_VERSION, sdkVersion)
                .putExtra(ConstantsAPI.APP_PACKAGE, "com.tencent.mm")
                .putExtra(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX)).setup();

        // 202: cancelled (unpaid), 0: WeChat
        assertEquals(List.of(List.of(202, 0)), answers);
    }
}
