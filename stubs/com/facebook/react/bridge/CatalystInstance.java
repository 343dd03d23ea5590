// Stand-in for React Native's CatalystInstance: the registry of native modules by name. As RN does, a second module under
// a name already taken is refused. callNativeMethod does the bridge's part of a JS call NativeModules.X.method(args):
// it finds the @ReactMethod by name and converts the JS values (Map -> ReadableMap, List -> ReadableArray, Number -> the
// parameter's number type) before calling it.
package com.facebook.react.bridge;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CatalystInstance {
    private final Map<String, NativeModule> modules = new LinkedHashMap<>();

    public void addNativeModule(NativeModule module) {
        NativeModule existing = modules.get(module.getName());
        if (existing != null) {
            throw new IllegalStateException("Native module " + existing.getClass().getSimpleName() + " tried to override "
                    + module.getClass().getSimpleName() + " for module name " + module.getName());
        }
        modules.put(module.getName(), module);
    }

    public boolean hasNativeModule(String moduleName) {
        return modules.containsKey(moduleName);
    }

    public NativeModule getNativeModule(String moduleName) {
        return modules.get(moduleName);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
        for (NativeModule module : modules.values()) {
            if (moduleInterface.isInstance(module)) {
                return moduleInterface.cast(module);
            }
        }
        return null;
    }

    /**
     * Returns the live name-to-module map, so changing it changes the registry. React Native's
     * getNativeModules returns a collection of the modules.
     */
    public Map<String, NativeModule> getNativeModules() {
        return modules;
    }

    public Object callNativeMethod(String moduleName, String methodName, Object... jsArgs) throws Exception {
        NativeModule module = modules.get(moduleName);
        if (module == null) {
            throw new IllegalArgumentException("No native module " + moduleName);
        }
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)
                    && method.getParameterCount() == jsArgs.length) {
                Class<?>[] types = method.getParameterTypes();
                Object[] args = new Object[jsArgs.length];
                for (int i = 0; i < args.length; i++) {
                    args[i] = fromJs(jsArgs[i], types[i]);
                }
                return method.invoke(module, args);
            }
        }
        throw new IllegalArgumentException(moduleName + " has no @ReactMethod " + methodName + " taking " + jsArgs.length);
    }

    @SuppressWarnings("unchecked")
    private static Object fromJs(Object value, Class<?> type) {
        if (value instanceof Map && type.isAssignableFrom(WritableNativeMap.class)) {
            return Arguments.makeNativeMap((Map<String, Object>) value);
        }
        if (value instanceof List && type.isAssignableFrom(WritableNativeArray.class)) {
            return Arguments.makeNativeArray((List<Object>) value);
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) return number.intValue();
            if (type == long.class || type == Long.class) return number.longValue();
            if (type == float.class || type == Float.class) return number.floatValue();
            return number.doubleValue();
        }
        return value;
    }
}
