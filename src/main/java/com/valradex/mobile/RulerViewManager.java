/*
 * Makes ScaleRulerView usable as the React Native component RCTRulerView. The defaultValue, steps
 * and boundary props are copied from JavaScript into the view. The view's setters wait until steps
 * and boundary agree in length before rebuilding the scale, so the props may arrive in any order.
 * Value changes from the view go back to JavaScript as a direct onValueChange event carrying the
 * value, and a value equal to the last one sent is skipped.
 */
package com.valradex.mobile;

import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.Map;

public class RulerViewManager extends SimpleViewManager<ScaleRulerView> {
    public static final String TAG = RulerViewManager.class.getSimpleName();
    public static final String EVENT_NAME_VALUE_CHANGE = "onValueChange";

    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Maps the native event name to the JavaScript prop that receives it; both are
        // onValueChange, so the component's onValueChange handler gets each event.
        return MapBuilder.of(
                EVENT_NAME_VALUE_CHANGE,
                MapBuilder.of("registrationName", "onValueChange")
        );
    }

    @Override
    protected ScaleRulerView createViewInstance(ThemedReactContext reactContext) {
        final ScaleRulerView view = new ScaleRulerView(reactContext);
        // Each ruler view keeps its own last sent value, so one view's value does not hide another
        // view's event.
        final float[] lastValue = {0};
        view.setValueChangeListener((float value) -> {
            // lastValue starts at 0, so a first reported value of 0 is dropped; any other value is
            // stored and sent.
            if (lastValue[0] != value) {
                lastValue[0] = value;
                WritableMap event = Arguments.createMap();
                event.putDouble("value", value);
                // The event is addressed to the view's React tag, so JavaScript delivers it to
                // this component instance.
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), EVENT_NAME_VALUE_CHANGE, event);
            }
        });
        return view;
    }

    @Override
    public String getName() {
        return "RCTRulerView";
    }

    @ReactProp(name = "defaultValue")
    public void setDefaultValue(ScaleRulerView view, final float defValue) {
        Log.d(TAG, "setDefaultValue " + defValue);
        // Rebuilds the scale (or, while a boundary waits for its steps, once they come), so the
        // ruler jumps back to this value.
        view.setValue(defValue);
    }

    @ReactProp(name = "steps")
    public void setSteps(ScaleRulerView view, final ReadableArray arr) {
        Log.d(TAG, "setSteps ");
        // A null array leaves the view's current steps unchanged.
        if (arr == null) {
            return;
        }
        int size = arr.size();
        float[] steps = new float[size];
        for (int i = 0; i < size; i++) {
            // Steps may be fractional, such as 0.5, so they are kept as floats.
            steps[i] = (float) arr.getDouble(i);
        }
        view.setSteps(steps);
    }

    @ReactProp(name = "boundary")
    public void setBoundary(ScaleRulerView view, final ReadableArray arr) {
        Log.d(TAG, "setBoundary ");
        if (arr == null) {
            return;
        }
        int size = arr.size();
        // Boundaries are whole numbers; each adjacent pair bounds one interval, which uses the
        // step at the same position.
        int[] boundary = new int[size];
        for (int i = 0; i < size; i++) {
            boundary[i] = arr.getInt(i);
        }
        view.setBoundary(boundary);
    }
}
