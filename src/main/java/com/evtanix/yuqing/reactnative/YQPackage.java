/*
 * Registers the app's React Native native modules and view managers as one package, creating a
 * fresh instance of each for the given context whenever React asks.
 */
package com.evtanix.yuqing.reactnative;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.evtanix.yuqing.download.FileManagerModule;
import com.evtanix.yuqing.reactnative.map.MyMapViewManager;
import com.evtanix.yuqing.reactnative.quicklogin.QucikLoginModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class YQPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each module gets the same context; JS reaches them by the names their getName methods
        // return, so a module left out of this list cannot be called from JS.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new YQModule(reactContext));
        modules.add(new YQWarningModule(reactContext));
        modules.add(new WeChatShareModule(reactContext));
        modules.add(new YQShareModule(reactContext));
        modules.add(new UserModule(reactContext));
        modules.add(new CaptureModule(reactContext));
        modules.add(new FileManagerModule(reactContext));
        modules.add(new QQShareModule(reactContext));
        modules.add(new MediaPlayModule(reactContext));
        modules.add(new DocViewerModule(reactContext));
        modules.add(new YQPushModule(reactContext));
        modules.add(new DBModule(reactContext));
        modules.add(new QucikLoginModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Arrays.asList returns a fixed-size list; only the web view manager receives the context.
        return Arrays.<ViewManager>asList(
                new MyWebViewManager(reactContext),
                new MyMapViewManager(),
                new MixImgTextManager()
        );
    }
}
