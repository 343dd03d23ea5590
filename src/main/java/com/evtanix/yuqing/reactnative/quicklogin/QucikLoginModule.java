package com.evtanix.yuqing.reactnative.quicklogin;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * The RN module "QucikLoginModule" that YQPackage registers. Nothing in the project calls a
 * method of it, so it only holds its name in the module list.
 */
public class QucikLoginModule extends ReactContextBaseJavaModule {
    public QucikLoginModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "QucikLoginModule";
    }
}
