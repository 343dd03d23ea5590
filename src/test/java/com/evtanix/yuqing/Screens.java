package com.evtanix.yuqing;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** Steps the screen tests share: waiting on the main looper, laying out, reading and tapping texts, opening screens. */
public final class Screens {
    private Screens() {
    }

    /** Runs the main looper until the condition holds, while the HTTP answers come in on other threads. */
    public static void waitFor(BooleanSupplier condition) {
        waitFor(0, condition);
    }

    /** The same, moving the looper's clock on by clockMillis each round (for debounces and delays). */
    public static void waitFor(long clockMillis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            if (clockMillis == 0) {
                ShadowLooper.idleMainLooper();
            } else {
                ShadowLooper.idleMainLooper(clockMillis, TimeUnit.MILLISECONDS);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Measures and lays the view out 480 wide and height tall. */
    public static void layout(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, height);
    }

    /** The texts of all text views under view, each followed by '|'. */
    public static String texts(View view) {
        return texts(view, v -> false);
    }

    /** The same, leaving out the views that skip names and all they hold. */
    public static String texts(View view, Predicate<View> skip) {
        StringBuilder out = new StringBuilder();
        if (skip.test(view)) {
            return "";
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i), skip));
            }
        }
        return out.toString();
    }

    /** The first text view under view whose text is text, leaving out the views that skip names and all they hold. */
    public static TextView find(View view, String text, Predicate<View> skip) {
        if (skip.test(view)) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text, skip);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Fails unless the view is shown at a non-zero size within each parent up to its window, as
     * laid out; a parent that scrolls (a scroll view, list or collapsing header) brings any of its
     * content into reach, so from there the scrolling parent is checked instead.
     */
    public static void assertReachable(View view) {
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.toString();
        assertTrue(name + " is not shown", view.isShown());
        int left = 0, top = 0, width = view.getWidth(), height = view.getHeight();
        assertTrue(name + " has no size", width > 0 && height > 0);
        for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
            View parent = (View) child.getParent();
            if (parent instanceof ScrollView || parent instanceof NestedScrollView || parent instanceof RecyclerView
                    || parent instanceof CoordinatorLayout) {
                left = 0;
                top = 0;
                width = parent.getWidth();
                height = parent.getHeight();
                continue;
            }
            left += child.getLeft() - parent.getScrollX();
            top += child.getTop() - parent.getScrollY();
            assertTrue(name + " lies outside " + parent.getClass().getSimpleName() + " at " + left + "," + top,
                    left >= 0 && top >= 0 && left + width <= parent.getWidth() && top + height <= parent.getHeight());
        }
    }

    /** The title the page's title bar (includeTitleBack) shows, failing unless the bar is on screen, laid out 800 tall. */
    public static String title(Activity page) {
        View bar = page.findViewById(R.id.includeTitleBack);
        assertTrue(page.getClass().getSimpleName() + " has no title bar", bar != null);
        TextView title = bar.findViewById(R.id.tvTitle);
        layout(page.getWindow().getDecorView(), 800);
        assertReachable(title);
        return title.getText().toString();
    }

    /** Taps the view, or the nearest parent that takes taps, as a finger on its row would. */
    public static void tap(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The screens a test opened, each built and shown as the system does; close() ends them. */
    public static final class Opened {
        private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

        /** Opens the activity the intent names. */
        public Activity launch(Intent intent) {
            try {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
                controllers.add(controller);
                Activity activity = controller.setup().get();
                ShadowLooper.idleMainLooper();
                return activity;
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }

        public void close() {
            for (ActivityController<? extends Activity> controller : controllers) {
                controller.close();
            }
        }
    }
}
