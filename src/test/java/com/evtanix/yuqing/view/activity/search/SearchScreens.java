package com.evtanix.yuqing.view.activity.search;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.evtanix.yuqing.Screens;
import com.evtanix.yuqing.StandInApp;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.CookieHelper;
import com.evtanix.yuqing.view.activity.NearbyCompanyActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Steps the advanced, saved, nearby and export search tests share: sign-in, waiting, reading and tapping texts. */
final class SearchScreens {
    private SearchScreens() {
    }

    /** The app after consent on the stand-in server, signed in as the given user of standin-data.json. */
    static void signIn(String userId) {
        StandInApp.startWithConsent();
        CookieHelper.instance.syncCookiesToDomains(Arrays.asList("userid=" + userId, "u_name=u", "ticket=t1", "user=13800000001"));
        CookieHelper.instance.loadLoginFromCookies();
    }

    /** The nearby page as its scheme opens it, at the `yuqing.location` setting (Tiananmen) with location allowed. */
    static NearbyCompanyActivity openNearby() {
        return openNearby("39.9087,116.3975");
    }

    /** The same, at the given "latitude,longitude". */
    static NearbyCompanyActivity openNearby(String location) {
        System.setProperty("yuqing.location", location);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AppNavigator.openScheme(home, "kuaicha://NearbyCompanyPage");
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(NearbyCompanyActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** The advanced results of the 在业 condition as AdvanceSearchResultPage opens them, once their first company shows. */
    static AdvancedSearchResultActivity openOperatingCompanies() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        String filter = "{\"searchFilter\":{\"params\":{\"search_conditions\":[{\"field\":\"state\",\"options\":[{\"value\":\"在业\"}]}]}}}";
        AppNavigator.openScheme(home, "kuaicha://AdvanceSearchResultPage?extraData=" + Uri.encode(filter));
        AdvancedSearchResultActivity results = Robolectric.buildActivity(AdvancedSearchResultActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        waitForText(results.getWindow().getDecorView(), "北京星河数据科技有限公司");
        return results;
    }

    /** Runs the main looper (its clock too) until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        Screens.waitFor(100, condition);
    }

    /** Waits until root shows the text; a timeout names what it shows. */
    static void waitForText(View root, String text) {
        long end = System.currentTimeMillis() + 10_000;
        while (!texts(root).contains(text)) {
            assertTrue(text + " not shown in " + texts(root), System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Lets the app's shared tap limiter (RateLimiter: up to a second) run out, as a user's pause does. */
    static void pause() {
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The shown texts under root, laid out on a tall screen, each followed by '|'. */
    static String texts(View root) {
        Screens.layout(root, 8000);
        return Screens.texts(root, v -> v instanceof EditText || !v.isShown());
    }

    /** Taps the shown text (the nearest view up from it that listens for taps). */
    static void tap(View root, String text) {
        texts(root);
        View view = Screens.find(root, text, v -> !v.isShown());
        assertNotNull(text + " not shown in " + texts(root), view);
        Screens.tap(view);
    }
}
