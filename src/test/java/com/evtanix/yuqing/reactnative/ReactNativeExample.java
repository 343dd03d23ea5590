package com.evtanix.yuqing.reactnative;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * The README's example: React Native's part, without a JS engine. MainApplication's host builds the
 * package list; then the JS calls NativeModules.X.method(args) are made by name.
 * Run: mvn -B -o test -Dtest=ReactNativeExample
 */
@RunWith(RobolectricTestRunner.class)
public class ReactNativeExample {

    @Test
    public void callModulesAsJsWould() throws Exception {
        ReactApplication app = (ReactApplication) RuntimeEnvironment.getApplication();
        ReactApplicationContext context = (ReactApplicationContext)
                app.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        CatalystInstance catalyst = context.getCatalystInstance();
        System.out.println("modules from MainApplication's packages: " + catalyst.getNativeModules().keySet());

        // YQPackage is not in the build yet (see build-excludes.txt): register the modules of it
        // that compile, as YQPackage.createNativeModules does.
        for (NativeModule module : List.<NativeModule>of(new DBModule(context), new MediaPlayModule(context),
                new QQShareModule(context))) {
            if (!catalyst.hasNativeModule(module.getName())) {
                catalyst.addNativeModule(module);
            }
        }
        RnTestSupport.resumeActivity(context);

        Callback print = args -> System.out.println("  -> " + Arrays.toString(args));
        System.out.println("DBModule.getMoreFilter()");
        catalyst.callNativeMethod("DBModule", "getMoreFilter", print);
        System.out.println("QQShareModule.isQQInstalled()");
        catalyst.callNativeMethod("QQShareModule", "isQQInstalled", print);
        System.out.println("MediaPlayModule.isPlaying()");
        catalyst.callNativeMethod("MediaPlayModule", "isPlaying", print);
    }
}
