/*
 * Supplies the default React Native modules, with the app's NetworkingModule in place of the stock
 * ones named Networking and BlobModule.
 */
package com.evtanix.yuqing.reactnative;

import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.shell.MainReactPackage;

import java.util.ArrayList;
import java.util.List;

public class MyMainReactPackage extends MainReactPackage {
    @Override
    public List<ModuleSpec> getNativeModules(final ReactApplicationContext context) {
        List<ModuleSpec> baseSpecs = super.getNativeModules(context);

        // 用自定义的 NetworkingModule 替换默认的 Networking 与 BlobModule
        List<ModuleSpec> newAddSpecs = new ArrayList<>();
        // The replacement goes first; every other default module follows in its original order,
        // and any spec with either removed name is dropped.
        newAddSpecs.add(ModuleSpec.nativeModuleSpec(NetworkingModule.class, () -> new NetworkingModule(context)));

        for (ModuleSpec spec : baseSpecs) {
            if (!"Networking".equals(spec.getName())
                    && !"BlobModule".equals(spec.getName())) {
                newAddSpecs.add(spec);
            }
        }

        return newAddSpecs;
    }
}
