/*
 * Registers this library's native pieces with React Native: two native modules (the image-size
 * module and the FastImage module) and eight view managers, among them the ruler, FastImage and
 * the custom text, edit-text and scroll views. React Native calls the two factory methods with its
 * application context.
 */
package com.valradex.mobile;

import com.dylanvann.fastimage.FastImageViewManager;
import com.dylanvann.fastimage.FastImageViewModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

public class RNCommonViewsPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call builds new instances bound to the given context.
        return Arrays.<NativeModule>asList(
                new RNCommonViewsModule(reactContext),
                new FastImageViewModule(reactContext)
        );
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Arrays.<ViewManager>asList(
                new DatePickerManager(),
                new CustomGroupShadowManager(),
                new FastImageViewManager(),
                new RulerViewManager(),
                new MyEditTextManager(),
                new MyScrollViewManager(),
                new MyHorizontalScrollViewManager(),
                new MyTextViewManager()
        );
    }

}
