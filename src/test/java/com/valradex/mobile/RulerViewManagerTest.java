/*
 * Drives RulerViewManager the way React Native props would, then inspects the ScaleRulerView it
 * creates. One test sets props through updateProperties, lays the view out at 1080 by 200 and
 * draws it onto a canvas that records every drawText string instead of painting; the other calls
 * the setters one at a time to see how a default value set before the steps is resolved.
 */
package com.valradex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RulerViewManagerTest {

    @Test
    public void quarterStepsLabelTheTallTicksWithTheirFraction() throws Exception {
        // The context comes from the running ReactInstanceManager, so the test application must be
        // a ReactApplication with a current React context.
        ReactApplicationContext context = (ReactApplicationContext) ((ReactApplication) RuntimeEnvironment
                .getApplication()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RulerViewManager manager = new RulerViewManager();
        ScaleRulerView view = manager.createView(new ThemedReactContext(context, activity));
        // Range 0 to 10 in quarter steps, starting at 0; the labels drawn below follow from these
        // props alone.
        manager.updateProperties(view, Arguments.makeNativeMap(Map.of(
                "boundary", List.of(0, 10), "steps", List.of(0.25), "defaultValue", 0.0)));
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 200);

        List<String> labels = new ArrayList<>();
        // Only the texts are kept; positions and paint are ignored, so the check is on which
        // labels appear, not where.
        view.draw(new Canvas(Bitmap.createBitmap(1080, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                labels.add(text);
            }
        });

        // Every tenth tick is 2.5 further along the scale.
        assertTrue(labels.toString(), labels.containsAll(List.of("0", "2.5", "5", "7.5")));
    }

    @Test
    public void defaultValueBetweenBoundaryAndStepsWaitsForTheSteps() {
        ScaleRulerView view = new ScaleRulerView(RuntimeEnvironment.getApplication());
        RulerViewManager manager = new RulerViewManager();
        manager.setBoundary(view, Arguments.makeNativeArray(List.of(0, 10, 100)));
        // 60 lies past the first boundary segment while the steps are not set yet; the value is
        // read only after setSteps.
        manager.setDefaultValue(view, 60);
        manager.setSteps(view, Arguments.makeNativeArray(List.of(0.5, 5)));

        // 20 ticks of 0.5 up to 10, then 10 ticks of 5 up to 60.
        assertEquals(30, view.getValue(), 0);
    }
}
