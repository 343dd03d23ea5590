/*
 * Stores user info in YQModule as a JSON string through the bridge. It then reads that info back,
 * along with the system version and the company-search AB value, through one shared callback that
 * keeps only each answer's first argument. Answers are checked by position: the user info map,
 * then Build.VERSION.RELEASE, then "1".
 */
package com.evtanix.yuqing.reactnative;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class YQModuleTest {

    @Test
    public void jsUserInfoComesBackAndSystemAndAbDataAreAnswered() throws Exception {
        CatalystInstance catalyst = RnTestSupport.reactContext().getCatalystInstance();
        List<Object> answers = new ArrayList<>();
        Callback callback = args -> answers.add(args[0]);

        catalyst.callNativeMethod("YQModule", "updateNativeUserInfo",
                "{\"userId\":\"42\",\"username\":\"张三\",\"avatarUrl\":\"https://example.org/a.png\",\"account\":\"zs\"}");
        // Called right after the update with no looper idling in between, so the stored fields are
        // expected to be readable at once.
        catalyst.callNativeMethod("YQModule", "getNativeUserInfo", callback);
        catalyst.callNativeMethod("YQModule", "getSystemVersion", callback);
        catalyst.callNativeMethod("YQModule", "getCompanySearchAbData", callback);

        assertEquals(Map.of("userId", "42", "username", "张三", "avatarUrl", "https://example.org/a.png", "account", "zs"),
                ((ReadableMap) answers.get(0)).toHashMap());
        // no AB config from the server yet: the default company search type
        assertEquals(List.of(Build.VERSION.RELEASE, "1"), answers.subList(1, 3));
    }
}
