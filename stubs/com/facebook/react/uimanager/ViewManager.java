// Stand-in for React Native's ViewManager: creates one kind of native view for JS and sets its props. updateProperties
// does the UIManager's part: each prop goes to the setter marked @ReactProp with its name.
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;
import java.util.Map;

public abstract class ViewManager<T extends View> {
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    protected void addEventEmitters(ThemedReactContext reactContext, T view) {
    }

    public void onDropViewInstance(T view) {
    }

    public Map getExportedCustomDirectEventTypeConstants() {
        return null;
    }

    public T createView(ThemedReactContext reactContext) {
        T view = createViewInstance(reactContext);
        addEventEmitters(reactContext, view);
        return view;
    }

    public void updateProperties(T view, ReadableMap props) throws Exception {
        for (Method method : getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            if (prop == null || method.isBridge() || !props.hasKey(prop.name())) {
                continue;
            }
            String name = prop.name();
            Class<?> type = method.getParameterTypes()[1];
            Object value;
            switch (props.getType(name)) {
                case Boolean: value = props.getBoolean(name); break;
                case Number:
                    double number = props.getDouble(name);
                    value = type == int.class ? (Object) (int) number : type == float.class ? (Object) (float) number : number;
                    break;
                case String: value = props.getString(name); break;
                case Map: value = props.getMap(name); break;
                case Array: value = props.getArray(name); break;
                // A null prop is passed on as null, which a primitive setter cannot accept. React
                // Native passes the default value declared on @ReactProp instead.
                default: value = null;
            }
            method.invoke(this, view, value);
        }
    }
}
