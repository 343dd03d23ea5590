/*
 * Opens the nearby companies page at a position set through the yuqing.location property and
 * checks the list, the map's centre and the row actions against the local server. The dial action
 * only resolves once a dialer is registered with the package manager. The navigation action shows
 * its dialog asynchronously, so it is polled for. A separate test runs PhoneNumListDialog on its
 * own to check how it treats a blank number. After each test the property is cleared, so a
 * position set by one test cannot reach the next.
 */
package com.evtanix.yuqing.view.activity.search;

import static com.evtanix.yuqing.view.activity.search.SearchScreens.tap;
import static com.evtanix.yuqing.view.activity.search.SearchScreens.texts;
import static com.evtanix.yuqing.view.activity.search.SearchScreens.waitFor;
import static com.evtanix.yuqing.view.activity.search.SearchScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;


import com.baidu.mapapi.map.MapView;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.view.activity.NearbyCompanyActivity;
import com.evtanix.yuqing.view.dialog.PhoneNumListDialog;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import standin.StandInServer;

/**
 * Nearby companies as the home tile's NearbyCompanyPage scheme opens them, at the position the
 * yuqing.location setting gives: the map centres there, the list holds the companies within the
 * 3 km radius, and a row's phone and navigation actions dial or offer the map apps.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyCompanyTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.startLocal();
    }

    @After
    public void clearLocation() {
        // openNearby with coordinates sets this property; clearing it sends later tests back to
        // the default position.
        System.clearProperty("yuqing.location");
    }

    @Test
    public void companiesAroundTheLocationWithCallAndNavigate() {
        SearchScreens.signIn("10001");
        NearbyCompanyActivity nearby = SearchScreens.openNearby();
        View page = nearby.getWindow().getDecorView();
        waitForText(page, "北京嘉禾食品有限公司");
        String shown = texts(page);
        // A company outside the 3 km radius must not be listed.
        assertFalse(shown, shown.contains("上海青松贸易有限公司"));
        MapView map = nearby.findViewById(R.id.mapview);
        // The map's centre latitude must equal the position's to within 1e-6.
        assertEquals(39.9087, map.getMap().getMapStatus().target.latitude, 1e-6);

        // a phone with a dialer
        ResolveInfo dialer = new ResolveInfo();
        // A ResolveInfo is registered for this exact ACTION_DIAL intent, so the tap on the number
        // resolves to a dialer activity.
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        dialer.activityInfo.name = "DialtactsActivity";
        shadowOf(nearby.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:010-65120007")), dialer);
        tap(page, "010-65120007");
        // The started intent carries the number as a tel: URI.
        Intent dial = shadowOf(nearby).getNextStartedActivity();
        assertEquals("tel:010-65120007", dial.getDataString());
        tap(page, "导航");
        // The dialog fragment is added after a posted step, so the test waits for its tag.
        waitFor(() -> nearby.getSupportFragmentManager().findFragmentByTag("SelectMapDialog") != null);
        assertNotNull(nearby.getSupportFragmentManager().findFragmentByTag("SelectMapDialog"));
    }

    @Test
    public void blankNumberFarDownTheListShowsAndDialsNothing() {
        // A bare AppCompatActivity is enough to host the dialog fragment.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ArrayList<String> numbers = new ArrayList<>();
        // Indexes 10 to 69 give 60 numbers, 010-65120010 to 010-65120069; the blank entry added
        // next is number 61, at position 60.
        for (int i = 10; i < 70; i++) {
            numbers.add("010-651200" + i);
        }
        numbers.add("");
        PhoneNumListDialog dialog = PhoneNumListDialog.newInstance(numbers);
        dialog.show(activity.getSupportFragmentManager(), "PhoneNumListDialog");
        // Idling runs the show() commit, so the dialog's view exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = dialog.getView().findViewById(R.id.phoneRecycle);
        // scrolled down, so the rows that left the top are reused further down
        for (int i = 0; i < 100 && list.findViewHolderForAdapterPosition(numbers.size() - 1) == null; i++) {
            list.scrollBy(0, 100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        TextView blank = list.findViewHolderForAdapterPosition(numbers.size() - 1).itemView.findViewById(R.id.tvNum);
        assertEquals("", blank.getText().toString());
        // A reused row must not keep a click listener from a number it showed earlier.
        assertFalse(blank.hasOnClickListeners());
    }

    @Test
    public void noCompanyAroundTheLocationShowsTheEmptyRow() {
        SearchScreens.signIn("10001");
        // The coordinates are a latitude and longitude pair with no company within the radius.
        NearbyCompanyActivity nearby = SearchScreens.openNearby("45.0000,90.0000");
        // the first page's empty row takes the list
        waitForText(nearby.getWindow().getDecorView(), "暂无相关数据");
    }
}
