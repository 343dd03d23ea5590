/*
 * Detects when the process moves between foreground and background by tracking started activities,
 * then notifies IAppForeground listeners and pauses or resumes upload services. Activity start and
 * stop callbacks keep a weak set of started activities. The change from empty to non-empty
 * dispatches foreground, and the change back to empty dispatches background. Foreground work is
 * posted on the monitor handler after 100 ms and background work immediately, and each dispatch
 * cancels the other's pending runnable. Upload work runs on the upload handler: a performance send
 * 1 s and a pause 10 s after background, and a resume on foreground.
 */
package com.evtanix.android.monitor.utils.lifecycle;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;

import com.evtanix.android.monitor.uploads.UploadServiceManager;
import com.evtanix.android.monitor.utils.HXMonitorLogger;
import com.evtanix.android.monitor.utils.thread.HXMonitorHandler;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 处理前后台事件
 */
public class ProcessUILifecycleOwner {

    private static final String TAG = "Monitor.ProcessUILifecycleOwner";

    /**
     * 应用在前台以后，若100ms内不再进入后台，发送事件
     */
    private static final int TIME_OUT_MS = 100;
    private static final int TIME_OUT_BACKGROUND_MS = 1000;
    /**
     * A HashSet, so adding the same listener twice keeps one entry; every access locks on the set
     * because the posted runnables iterate it.
     */
    private final Set<IAppForeground> mAppForegroundSets = new HashSet<>();
    /**
     * Used as a set of started activities, since every value put is null; weak keys let an
     * activity be collected even if it is never reported stopped.
     */
    private final WeakHashMap<Activity, String> mLivingScenes = new WeakHashMap<>();
    private String recentScene;
    /**
     * True until the first activity start finishes, so the launch itself produces no foreground
     * event.
     */
    private boolean isAppStart = true;

    /**
     * Initializing the holder class creates the single instance on the first getInstance call.
     */
    private static final class SingletonHolder {
        private static final ProcessUILifecycleOwner INSTANCE = new ProcessUILifecycleOwner();
    }

    public static ProcessUILifecycleOwner getInstance() {
        return ProcessUILifecycleOwner.SingletonHolder.INSTANCE;
    }

    public void init(Application application) {
        if (application == null) {
            return;
        }
        attach(application);
        HXMonitorLogger.d(TAG, "ProcessUILifecycleOwner init");
    }

    private void attach(Application application) {
        application.registerActivityLifecycleCallbacks(
                new DefaultActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityStarted(@NonNull Activity activity) {
                        String activityName = activity.getClass().getSimpleName();
                        setRecentScene(activityName);
                        // Read before the put, so only the change from zero started activities to
                        // one dispatches foreground.
                        boolean wasEmpty = mLivingScenes.isEmpty();
                        mLivingScenes.put(activity, null);
                        if (wasEmpty) {
                            dispatchForeground();
                        }
                        // Cleared after dispatchForeground, so the check there sees true only for
                        // the very first start.
                        isAppStart = false;
                    }

                    @Override
                    public void onActivityStopped(@NonNull Activity activity) {
                        mLivingScenes.remove(activity);
                        // Fires only when the last started activity stops.
                        if (mLivingScenes.isEmpty()) {
                            dispatchBackground();
                        }
                    }
                }
        );
    }

    private void dispatchForeground() {
        if (isAppStart) {
            return;
        }

        HXMonitorLogger.d(TAG, "dispatchForeground");
        // Cancels a background runnable that has not run yet; the 100 ms delay lets a stop inside
        // that window cancel this foreground in turn through dispatchBackground.
        HXMonitorHandler.getMonitorHandler().removeCallbacks(postBackground);
        HXMonitorHandler.getMonitorHandler()
                .postDelayed(postForeground,
                        TIME_OUT_MS
                );
    }


    private void dispatchBackground() {
        HXMonitorLogger.d(TAG, "dispatchBackground");
        HXMonitorHandler.getMonitorHandler().removeCallbacks(postForeground);
        HXMonitorHandler.getMonitorHandler().post(postBackground);
    }

    /**
     * 延时100ms
     */
    private Runnable postForeground = () -> {
        // A listener exception is caught and logged, which skips the remaining listeners but still
        // lets the upload resume below run.
        synchronized (mAppForegroundSets) {
            try {
                for (IAppForeground listener : mAppForegroundSets) {
                    listener.onForeground(true);
                }
            } catch (Exception e) {
                HXMonitorLogger.printErrStackTrace(TAG, e, e.getMessage());
            }
            // Cancels a pause still waiting out its 10 s, so returning within that window keeps
            // uploads going, and then resumes them.
            HXMonitorHandler.getUploadHandler().removeCallbacks(this.pauseUploadService);
            HXMonitorHandler.getUploadHandler().post(this.resumeUploadService);

        }
    };

    private Runnable postBackground = () -> {
        long start = System.currentTimeMillis();
        synchronized (mAppForegroundSets) {
            for (IAppForeground listener : mAppForegroundSets) {
                listener.onForeground(false);
            }
            // Removing before posting means repeated background events within 1 s leave a single
            // pending send, timed from the latest event.
            HXMonitorHandler.getUploadHandler().removeCallbacks(this.sendPerformance);
            HXMonitorHandler.getUploadHandler().postDelayed(this.sendPerformance, TIME_OUT_BACKGROUND_MS);

            // Drops a resume that has not run yet, then pauses uploads after 10 s unless a
            // foreground cancels the pause first.
            HXMonitorHandler.getUploadHandler().removeCallbacks(this.resumeUploadService);
            HXMonitorHandler.getUploadHandler().postDelayed(this.pauseUploadService, TIME_OUT_PAUSE_UPLOAD_MS);
        }
        //如果执行的监听比较多，需要考虑耗时
        HXMonitorLogger.d(TAG, "postBackground cost:" + (System.currentTimeMillis() - start));
    };

    /**
     * 延时1s
     */
    private Runnable sendPerformance = () -> {
        // Does nothing when getMappedUploadService returns null.
        Optional.ofNullable(UploadServiceManager.INSTANCE.getMappedUploadService())
                .ifPresent(uploadService -> {
                    HXMonitorLogger.d(TAG, "send performance!!");
                    uploadService.sendImmediately();
                });
    };

    /**
     * 10s
     */
    private static final int TIME_OUT_PAUSE_UPLOAD_MS = 10 * 1000 ;
    /**
     * Pauses the mapped and the file upload service, each only if it is present.
     */
    private Runnable pauseUploadService = () -> {
        Optional.ofNullable(UploadServiceManager.INSTANCE.getMappedUploadService())
                .ifPresent(uploadService -> {
                    uploadService.pause();
                });
        Optional.ofNullable(UploadServiceManager.INSTANCE.getFileUploadService())
                .ifPresent(uploadService -> {
                    uploadService.pause();
                });
    };

    private Runnable resumeUploadService = () -> {
        Optional.ofNullable(UploadServiceManager.INSTANCE.getMappedUploadService())
                .ifPresent(uploadService -> {
                    uploadService.resume();
                });
        Optional.ofNullable(UploadServiceManager.INSTANCE.getFileUploadService())
                .ifPresent(uploadService -> {
                    uploadService.resume();
                });
    };


    /**
     * 添加监听
     *
     * @param listener 进入前后台监听
     */
    public void addAppForegroundListener(IAppForeground listener) {
        synchronized (mAppForegroundSets) {
            mAppForegroundSets.add(listener);
        }
    }

    /**
     * 移除监听
     *
     * @param listener 进入前后台监听
     */
    public void removeAppForegroundListener(IAppForeground listener) {
        synchronized (mAppForegroundSets) {
            mAppForegroundSets.remove(listener);
        }
    }

    public String getRecentScene() {
        return recentScene;
    }

    public void setRecentScene(String recentScene) {
        this.recentScene = recentScene;
    }
}
