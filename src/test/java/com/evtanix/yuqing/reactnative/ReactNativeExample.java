/*
 * Lists the native modules registered from MainApplication's packages, then calls five modules by
 * name through callNativeMethod and prints each callback's arguments. Nothing is asserted; the
 * printed output shows the answers.
 */
package com.evtanix.yuqing.reactnative;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The README's example: React Native's part, without a JS engine. MainApplication's host builds the
 * package list; then the JS calls NativeModules.X.method(args) are made by name.
 * Run: mvn -B -q initialize && mvn -B test -Dtest=ReactNativeExample
 */
@RunWith(RobolectricTestRunner.class)
public class ReactNativeExample {

    @Test
    public void callModulesAsJsWould() throws Exception {
        ReactApplication app = (ReactApplication) RuntimeEnvironment.getApplication();
        // The cast assumes the host already holds a current React context.
        ReactApplicationContext context = (ReactApplicationContext)
                app.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        CatalystInstance catalyst = context.getCatalystInstance();
        System.out.println("modules from MainApplication's packages: " + catalyst.getNativeModules().keySet());

        // An activity is made current first, for calls that use one.
        RnTestSupport.resumeActivity(context);

        // One callback prints the full argument array of every call.
        Callback print = args -> System.out.println("  -> " + Arrays.toString(args));
        System.out.println("DBModule.getMoreFilter()");
        catalyst.callNativeMethod("DBModule", "getMoreFilter", print);
        System.out.println("QQShareModule.isQQInstalled()");
        catalyst.callNativeMethod("QQShareModule", "isQQInstalled", print);
        System.out.println("MediaPlayModule.isPlaying()");
        catalyst.callNativeMethod("MediaPlayModule", "isPlaying", print);
        System.out.println("YQShareModule.isWeixinInstalled()");
        catalyst.callNativeMethod("YQShareModule", "isWeixinInstalled", print);
        System.out.println("UserModule.isInstallApp(\"wx\")");
        // isInstallApp takes the key "wx" before the callback.
        catalyst.callNativeMethod("UserModule", "isInstallApp", "wx", print);
    }
}
