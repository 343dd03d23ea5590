/*
 * Counts started activities to tell foreground from background. The step from 0 to 1 renews the
 * session id of every registered processor, and the step from 1 to 0 asks the initializer to flush
 * all processors.
 */
package cbas.session;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cbas.core.CbasInitializer;
import cbas.core.ProcessorManager;

/**
 * When the app goes to the background its stored events are uploaded; coming back starts a new
 * session.
 */
public final class ActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {
    private int startedActivities;

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment means only a start with none running renews sessions. Moving from one
        // activity to another keeps the count above 0.
        if (startedActivities++ == 0) {
            for (int i = 0; i < ProcessorManager.INSTANCE.getProcessMap().size(); i++) {
                ProcessorManager.INSTANCE.getProcessMap().valueAt(i).renewSession();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The check stops the count going negative when a stop arrives without a counted start.
        if (startedActivities > 0 && --startedActivities == 0) {
            CbasInitializer.INSTANCE.flushProcessors();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
