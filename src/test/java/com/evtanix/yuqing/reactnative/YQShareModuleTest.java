/*
 * Calls YQShareModule.shareUrl twice without WeChat installed and keeps the first callback
 * argument of each answer. A full share gets 101 (not installed), and one with an empty URL and a
 * null image gets 100 (nothing to share). The codes are checked in call order.
 */
package com.evtanix.yuqing.reactnative;

import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.CatalystInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YQShareModuleTest {

    @Test
    public void jsShareWithoutWeChatAnswersNotInstalledAndAnEmptyUrlAnswersNothingToShare() throws Exception {
        CatalystInstance catalyst = RnTestSupport.reactContext().getCatalystInstance();
        List<Object> answers = new ArrayList<>();
        Callback callback = args -> answers.add(args[0]);

        catalyst.callNativeMethod("YQShareModule", "shareUrl", 0, "https://example.org/a", "desc", "title", "https://example.org/a.png", callback);
        catalyst.callNativeMethod("YQShareModule", "shareUrl", 1, "", "desc", "title", null, callback);

        assertEquals(List.of(101, 100), answers);
    }
}
