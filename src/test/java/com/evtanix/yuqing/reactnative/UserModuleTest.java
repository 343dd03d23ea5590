/*
 * Calls UserModule through the bridge for cookies, for opening a route in a map app, and for
 * reading a missing local image. The callbacks record first arguments, or "done" when a call
 * answers with no arguments, so the answers can be compared in call order.
 */
package com.evtanix.yuqing.reactnative;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UserModuleTest {

    @Test
    public void cookiesSetFromJsAreReadBackAndMakeTheSessionValid() throws Exception {
        CatalystInstance catalyst = RnTestSupport.reactContext().getCatalystInstance();
        String url = "https://example.org/page";
        List<Object> answers = new ArrayList<>();
        // An answer with no arguments is logged as "done", which is how setCookies shows up.
        Callback callback = args -> answers.add(args.length == 0 ? "done" : args[0]);

        // Before any cookie is set, cookiesValid answers false for the URL.
        catalyst.callNativeMethod("UserModule", "cookiesValid", url, callback);
        // Cookies are passed as "name=value" strings for the URL.
        catalyst.callNativeMethod("UserModule", "setCookies", url, List.of("userid=42", "token=abc"), callback);
        catalyst.callNativeMethod("UserModule", "cookiesValid", url, callback);
        catalyst.callNativeMethod("UserModule", "getCookies", url, callback);

        assertEquals(List.of(false, "done", true), answers.subList(0, 3));
        // getCookies answers with a map from each cookie name to its value.
        assertEquals(Map.of("userid", "42", "token", "abc"), ((ReadableMap) answers.get(3)).toHashMap());
    }

    @Test
    public void openMapAppStartsTheRouteInTheChosenMapApp() throws Exception {
        ReactApplicationContext context = RnTestSupport.reactContext();
        List<Object> answers = new ArrayList<>();

        // The arguments are the map key, then the start latitude, longitude and name, then the
        // same for the end, then the callback.
        context.getCatalystInstance().callNativeMethod("UserModule", "openMapApp", "gdmap", 30.5, 114.3, "起点", 31.2, 121.4, "终点",
                (Callback) args -> answers.add(args[0]));

        // The intent is taken from the application's shadow, since no activity is resumed in this
        // test.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(List.of(true), answers);
        assertEquals("com.autonavi.minimap", started.getPackage());
        // The coordinates 30.5, 114.3, 31.2 and 121.4 appear in the order slat, slon, dlat, dlon,
        // each followed by its encoded name, with dev=0 and t=0 at the end.
        assertEquals("amapuri://route/plan/?slat=30.5&slon=114.3&sname=%E8%B5%B7%E7%82%B9&dlat=31.2&dlon=121.4&dname=%E7%BB%88%E7%82%B9&dev=0&t=0",
                started.getDataString());
    }

    @Test
    public void localImageDataOfAMissingFileStillAnswers() throws Exception {
        List<Object[]> answers = new ArrayList<>();

        // The path does not exist; true follows it, before the callback.
        RnTestSupport.reactContext().getCatalystInstance().callNativeMethod("UserModule", "getLocalImgData", "/no/such/image.png", true,
                (Callback) answers::add);

        // Exactly one answer arrives, whatever it holds, even though the file is missing.
        assertEquals(1, answers.size());
    }
}
