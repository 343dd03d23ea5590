// Stand-in for React Native's ModuleSpec: a module named for its package's list, built when the package is loaded.
package com.facebook.react.bridge;

public class ModuleSpec {
    public interface Provider<T> {
        T get();
    }

    private final Provider<? extends NativeModule> provider;
    private NativeModule module;

    private ModuleSpec(Provider<? extends NativeModule> provider) {
        this.provider = provider;
    }

    public static ModuleSpec nativeModuleSpec(Class<? extends NativeModule> type, Provider<? extends NativeModule> provider) {
        return new ModuleSpec(provider);
    }

    public Provider<? extends NativeModule> getProvider() {
        return this::getModule;
    }

    public String getName() {
        return getModule().getName();
    }

    private NativeModule getModule() {
        if (module == null) {
            module = provider.get();
        }
        return module;
    }
}
