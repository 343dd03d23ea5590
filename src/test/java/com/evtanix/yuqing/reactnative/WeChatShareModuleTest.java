package com.evtanix.yuqing.reactnative;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        catalyst.callNativeMethod("WeChatShareModule", "weChatPay", "wxapp", "", "prepay1", "nonce", "sign", callback);
        catalyst.callNativeMethod("WeChatShareModule", "aliPay", Map.of("app_id", "standin", "method", "alipay.trade.app.pay",
                "biz_content", "{\"out_trade_no\":\"T1\"}", "sign", "s"), callback);
        for (int i = 0; i < 200 && answers.size() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        // not installed (0); a missing pay field is refused (200); Alipay's answer is unpaid (203, kind 1 = Alipay)
        assertEquals(List.of(List.of(0), List.of(200), List.of(203, 1)), answers);
    }
}
