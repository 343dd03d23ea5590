// Stand-in for React Native's MainReactPackage: the core modules package. Of RN's core modules only the Networking
// module has a stand-in here; the JS-side modules (timers, image loader...) have nothing to do without a JS engine.
package com.facebook.react.shell;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.network.NetworkingModule;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainReactPackage implements ReactPackage {
    public List<ModuleSpec> getNativeModules(ReactApplicationContext context) {
        List<ModuleSpec> specs = new ArrayList<>();
        specs.add(ModuleSpec.nativeModuleSpec(NetworkingModule.class, () -> new NetworkingModule(context)));
        return specs;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        for (ModuleSpec spec : getNativeModules(reactContext)) {
            modules.add(spec.getProvider().get());
        }
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
