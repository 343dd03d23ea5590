/*
 * Tracks which activities exist and which are visible by listening to application lifecycle
 * callbacks, so other code can query or finish them without keeping its own references. Created
 * activities are pushed in creation order and removed on destroy; started ones are added on start
 * and removed on stop. The first start and the last stop switch the screenshot observer on and
 * off, and every callback writes a formatted entry to the router log. Activities created before
 * init runs are never recorded.
 */
package com.evtanix.yuqing.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.log.RouterLogger;
import com.evtanix.yuqing.common.LogFormatter;
import com.evtanix.yuqing.view.activity.NativeMainActivity;

import java.util.List;
import java.util.Stack;

import kotlin.collections.CollectionsKt;

/**
 * Activity lifecycle tracking helper. Keeps a stack of created activities and
 * a stack of started activities.
 */
public final class ActivityHelper {
    /**
     * Holder instance only; all state and methods are static.
     */
    public static final ActivityHelper INSTANCE = new ActivityHelper();
    /**
     * Activities between onStart and onStop; its size tells whether any activity is visible, and
     * getStartedActivities hands out this live stack.
     */
    private static final Stack<Activity> startedStack = new Stack<>();
    /**
     * Activities between onCreate and onDestroy in creation order; the last element is what
     * getTopActivity returns.
     */
    private static final Stack<Activity> createdStack = new Stack<>();

    private ActivityHelper() {
    }

    public static Stack<Activity> getStartedActivities() {
        return startedStack;
    }

    public static Stack<Activity> getCreatedActivities() {
        return createdStack;
    }

    /**
     * The same live stack as getCreatedActivities, typed as a List, oldest first.
     */
    public static List<Activity> getActivityList() {
        return createdStack;
    }

    /** Initialize lifecycle tracking on the application instance. */
    public static void init() {
        // If getApplication returns null, registerLifecycleCallbacks does nothing and no tracking
        // happens.
        registerLifecycleCallbacks(MainApplication.getApplication());
    }

    /** Register activity lifecycle callbacks on the given application. */
    public static void registerLifecycleCallbacks(Application application) {
        if (application != null) {
            // Each call adds another callback, so registering twice would record every activity
            // twice.
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    Log.d(TAG, "onActivityCreated: " + activity.getClass().getSimpleName());
                    // Removed only in onActivityDestroyed, so a finishing activity stays here
                    // until it is actually destroyed.
                    createdStack.push(activity);
                    RouterLogger.getInstance().saveLog(LogFormatter.formatLogEntry(activity.getClass().getSimpleName(), "onActivityCreated"));
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    startedStack.add(activity);
                    // first visible activity
                    if (startedStack.size() == 1) {
                        // Size 1 right after adding means nothing else was visible, as on launch
                        // or on return from background; the screenshot observer is registered only
                        // once privacy consent is given.
                        EventTracker.trackLaunchPage();
                        if (CommonUtils2.isPrivacyAccepted()) {
                            ScreenshotObserverManager.INSTANCE.registerObserver();
                        }
                    }
                    RouterLogger.getInstance().saveLog(LogFormatter.formatLogEntry(activity.getClass().getSimpleName(), "onActivityStarted"));
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    Log.d(TAG, "onActivityResumed: " + activity.getClass().getSimpleName());
                    SystemHelper.setActivity(activity);
                    YQUtils.onActivityResume(activity);
                    RouterLogger.getInstance().saveLog(LogFormatter.formatLogEntry(activity.getClass().getSimpleName(), "onActivityResumed"));
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    Log.d(TAG, "onActivityPaused: " + activity.getClass().getSimpleName());
                    SystemHelper.clearActivity(activity);
                    YQUtils.onActivityPause(activity);
                    RouterLogger.getInstance().saveLog(LogFormatter.formatLogEntry(activity.getClass().getSimpleName(), "onActivityPaused"));
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    Log.d(TAG, "onActivityStopped: " + activity.getClass().getSimpleName());
                    startedStack.remove(activity);
                    // no activity visible any more
                    if (startedStack.size() == 0 && CommonUtils2.isPrivacyAccepted()) {
                        // When the last visible activity stops, the observer registered at first
                        // start is removed.
                        ScreenshotObserverManager.INSTANCE.unregisterObserver();
                    }
                    RouterLogger.getInstance().saveLog(LogFormatter.formatLogEntry(activity.getClass().getSimpleName(), "onActivityStopped"));
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    Log.d(TAG, "onActivityDestroyed: " + activity.getClass().getSimpleName());
                    // Stack.remove drops the first matching reference wherever it sits, not only
                    // the top.
                    createdStack.remove(activity);
                    RouterLogger.getInstance().saveLog(LogFormatter.formatLogEntry(activity.getClass().getSimpleName(), "onActivityDestroyed"));
                }
            });
        }
    }

    public static List<Activity> getTopActivities(int count) {
        // The last count created activities, oldest first; a count above the size returns all of
        // them and a negative count makes takeLast throw IllegalArgumentException.
        return CollectionsKt.takeLast(createdStack, count);
    }

    /**
     * Compares the exact runtime class, so a subclass of activityClass does not match.
     */
    public static boolean isActivityOpen(Class<? extends Activity> activityClass) {
        for (Activity activity : createdStack) {
            if (activity.getClass().equals(activityClass)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNativeMainOpen() {
        return isActivityOpen(NativeMainActivity.class);
    }

    /**
     * Most recently created activity still alive, or null when none; it may already be stopped.
     */
    public static Activity getTopActivity() {
        if (!createdStack.isEmpty()) {
            return createdStack.lastElement();
        }
        return null;
    }

    /**
     * False when there is no top activity or it is not a ComponentActivity; STARTED also covers
     * RESUMED.
     */
    public static boolean isTopActivityStarted() {
        Activity activity = getTopActivity();
        if (activity instanceof ComponentActivity) {
            return ((ComponentActivity) activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
        }
        return false;
    }

    public static void finishTopActivity() {
        Activity activity = getTopActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public static boolean hasStartedActivities() {
        return !startedStack.empty();
    }

    /**
     * finish only requests closing; entries leave createdStack later in onActivityDestroyed.
     */
    public static void finishAllActivities() {
        for (Activity activity : createdStack) {
            activity.finish();
        }
    }

    public static <T extends Activity> void finishActivitiesOf(Class<T> activityClass) {
        for (Activity activity : createdStack) {
            if (activity.getClass().equals(activityClass)) {
                activity.finish();
            }
        }
    }

    /**
     * An activity is kept if its exact class equals any listed class; with no arguments every
     * created activity is finished.
     */
    public static void finishActivitiesExcept(Class<? extends Activity>... exceptClasses) {
        for (Activity activity : createdStack) {
            boolean exempt = false;
            for (Class<? extends Activity> clz : exceptClasses) {
                if (activity.getClass().equals(clz)) {
                    exempt = true;
                }
            }
            if (!exempt) {
                activity.finish();
            }
        }
    }

    private static final String TAG = "ActivityHelper";
}
