package com.evtanix.yuqing.view.activity.search;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.yuqing.StandInApp;
import com.evtanix.yuqing.utils.CookieHelper;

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

    /** Runs the main looper (its clock too) until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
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
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 8000);
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    /** Taps the shown text (the nearest view up from it that listens for taps). */
    static void tap(View root, String text) {
        texts(root);
        View view = find(root, text);
        assertNotNull(text + " not shown in " + texts(root), view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView && !(view instanceof EditText) && view.isShown()) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
