/*
 * Exercises MyMapViewManager and MixImgTextManager the way React Native's UI layer does:
 * createView on a themed context, then updateProperties with a native map of props. locationData
 * builds the map the map view reads: a centre, a separate clicked point, a radius, a zoom flag and
 * info-window text. The map tests check the camera target and zoom, the info window's text and
 * button, a location-failure device event, the radius-to-zoom bands, and ConvertUtils turning a
 * map into a LocationData. The mix view test checks the image span and the click event.
 */
package com.evtanix.yuqing.reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.reactnative.map.ConvertUtils;
import com.evtanix.yuqing.reactnative.map.LocationData;
import com.evtanix.yuqing.reactnative.map.MyMapViewManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.tencent.tencentmap.mapsdk.maps.TextureMapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MapAndMixViewManagerTest {

    /**
     * Only radius varies between callers. The clicked point (30.5, 120.5) differs from the centre
     * (30.0, 120.0), so a test can tell which one the camera follows.
     */
    private static Map<String, Object> locationData(double radius) {
        Map<String, Object> data = new HashMap<>();
        data.put("latitude", 30.0);
        data.put("longitude", 120.0);
        data.put("clickLatitude", 30.5);
        data.put("clickLongitude", 120.5);
        data.put("radius", radius);
        data.put("changeZoom", true);
        data.put("content", "12 companies");
        return data;
    }

    @Test
    public void mapPropCentresOnTheSelectedPointAndShowsItsWindow() throws Exception {
        // Storage, phone-state and both location permissions are granted before the view is
        // created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        ThemedReactContext themed = RnTestSupport.themed(RnTestSupport.reactContext());
        MyMapViewManager manager = new MyMapViewManager();
        TextureMapView view = manager.createView(themed);

        // locationData(3) gives radius 3 with changeZoom true.
        manager.updateProperties(view, Arguments.makeNativeMap(Map.of("locationData", locationData(3))));

        // The camera targets the clicked latitude 30.5, not the centre's 30.0.
        assertEquals(30.5, view.getMap().getCameraPosition().target.getLatitude(), 0);
        // Radius 3 gives zoom 13.0, which lies between the 12.3 for radius 5 and the 14.6 for
        // radius 1 in zoomFollowsTheRadiusBands.
        assertEquals(13.0f, view.getMap().getCameraPosition().zoom, 0);
        // text and btn are found through the map view, so the info window is part of its view
        // tree.
        TextView text = view.findViewById(R.id.text);
        TextView button = view.findViewById(R.id.btn);
        assertEquals("12 companies", text.getText().toString());
        assertEquals(themed.getString(R.string.str_search), button.getText().toString());
    }

    @Test
    public void locationFailureIsEmittedToJsAsDeviceEvent() {
        ReactApplicationContext context = RnTestSupport.reactContext();
        // No location permission is granted in this test; the view is only created.
        new MyMapViewManager().createView(RnTestSupport.themed(context));
        // Idling the main looper runs the posted work, so the event has been emitted before the
        // list is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Each entry is read as the event name followed by its payload.
        List<Object[]> events = context.getEmittedEvents();
        // The event is named "1000", and its payload has locationFailed set to true.
        assertEquals("1000", events.get(0)[0]);
        assertEquals(true, ((com.facebook.react.bridge.ReadableMap) events.get(0)[1]).getBoolean("locationFailed"));
    }

    @Test
    public void zoomFollowsTheRadiusBands() {
        MyMapViewManager manager = new MyMapViewManager();
        // Zoom falls as the radius grows: 0.1 gives 17.8, 0.5 gives 15.6, 1 gives 14.6, 5 gives
        // 12.3 and 6 gives 11.6; NaN gives 11.3.
        assertEquals(17.8f, manager.getZoomLevel(0.1), 0);
        assertEquals(15.6f, manager.getZoomLevel(0.5), 0);
        assertEquals(14.6f, manager.getZoomLevel(1), 0);
        assertEquals(12.3f, manager.getZoomLevel(5), 0);
        assertEquals(11.6f, manager.getZoomLevel(6), 0);
        assertEquals(11.3f, manager.getZoomLevel(Double.NaN), 0);
    }

    @Test
    public void convertFillsBoxedFieldsByKeyAndGivesNullOnAWrongType() {
        // convert fills LocationData's fields from the native map by key.
        LocationData data = ConvertUtils.convert(Arguments.makeNativeMap(locationData(1)), LocationData.class);
        assertEquals(120.5, data.getclickLongitude(), 0);
        // locationData sets no isInitMap key, so getIsInitMap is false, while changeZoom is true
        // and the data is valid.
        assertTrue(data.getChangeZoom() && data.isValid() && !data.getIsInitMap());

        Map<String, Object> wrong = locationData(1);
        // A string where a number belongs makes convert return null for the whole object, not a
        // partly filled one.
        wrong.put("radius", "far");
        assertNull(ConvertUtils.convert(Arguments.makeNativeMap(wrong), LocationData.class));
    }

    @Test
    public void mixViewTagsShortTextWithTheImageAndReportsClicks() throws Exception {
        ReactApplicationContext context = RnTestSupport.reactContext();
        ThemedReactContext themed = RnTestSupport.themed(context);
        MixImgTextManager manager = new MixImgTextManager();
        MixImageTextLayout view = manager.createView(themed);
        ((Activity) themed.getBaseContext()).setContentView(view);

        Map<String, Object> props = new HashMap<>();
        props.put("content", "Hot event");
        props.put("imgTag", 1);
        // With imgTag 1, the first text view starts with the content and carries exactly one
        // ImageSpan.
        manager.updateProperties(view, Arguments.makeNativeMap(props));
        // Idling the main looper lets the posted updates reach the text views before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        TextView first = view.findViewById(R.id.text_mix_first);
        assertTrue(first.getText().toString().startsWith("Hot event"));
        assertEquals(1, ((Spanned) first.getText()).getSpans(0, first.length(), ImageSpan.class).length);
        // A click on the first text view emits an event whose element 1 is EVENT_NAME_CLICK.
        first.performClick();
        Object[] event = context.getEmittedEvents().get(0);
        assertEquals(MixImgTextManager.EVENT_NAME_CLICK, event[1]);
    }
}
