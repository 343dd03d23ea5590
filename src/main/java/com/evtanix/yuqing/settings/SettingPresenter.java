/*
 * Drives the settings screen's storage clearing and its recommendation switch. startStorageCheck
 * marks a clear as running, deletes the DCIM directory and the app cache on ForegroundExecutor,
 * then clears the flag and asks the view to refresh its cache size. The recommendation flag is
 * read into the push switch, and a failed change flips the switch back.
 */
package com.evtanix.yuqing.settings;

import android.os.Environment;

import com.evtanix.yuqing.ForegroundExecutor;
import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.bean.IndividuationFlag;
import com.evtanix.yuqing.search.presenter.BasePresenter;
import com.evtanix.yuqing.core.utils.GlobalHandler;
import com.evtanix.yuqing.utils.FileUtils;
import com.evtanix.yuqing.utils.file.UriFileUtils;
import com.evtanix.yuqing.view.activity.setting.SettingActivity;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class SettingPresenter extends BasePresenter<SettingActivity> {
    /**
     * Set true by startStorageCheck, and set false once both deletions have returned and before
     * the view is notified.
     */
    private boolean loaded;

    /**
     * Runs on ForegroundExecutor. Deletes the app's own DCIM directory and the app cache, then
     * reports back on the main thread.
     */
    private static final void checkStorage(final SettingPresenter presenter) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        // The deletions run in order, DCIM first, then the app cache.
        final boolean dcimDeleted = UriFileUtils.deleteRecursively(new File(FileUtils.getPublicDirectory(Environment.DIRECTORY_DCIM)));
        final boolean cacheDeleted = UriFileUtils.deleteRecursively(FileUtils.getAppCacheDirectory(MainApplication.getApplication()));
        // The flag is cleared on the worker thread, before the view callback is posted.
        presenter.setLoaded(false);
        GlobalHandler.post(() -> onStorageChecked(dcimDeleted, cacheDeleted, presenter));
    }

    private static final void onStorageChecked(boolean dcimDeleted, boolean cacheDeleted, SettingPresenter presenter) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        // The cache size is refreshed after every clear attempt.
        SettingActivity view = presenter.getView();
        if (view != null) {
            view.updateCacheSize();
        }
    }

    /**
     * The flag is set before the task is queued, so isLoaded already reads true when this returns.
     */
    public final void startStorageCheck() {
        this.loaded = true;
        ForegroundExecutor.execute(() -> checkStorage(this));
    }

    public final boolean isLoaded() {
        return this.loaded;
    }

    public final void fetchIndividuationFlag() {
        RequestApi.getInstance().requestIndividuationFlag(new SingleDataCallback<IndividuationFlag>() {
            @Override
            protected void onDataParsed(JSONObject json, IndividuationFlag data) {
                // A null payload or a detached view leaves the switch untouched.
                if (SettingPresenter.this.isViewAttached() && data != null) {
                    SettingActivity view = SettingPresenter.this.getView();
                    if (view != null) {
                        view.setPushSwitchChecked(data.getRecommend_flag());
                    }
                }
            }
        });
    }

    public final void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * Success leaves the switch as it is; failure sets it to the opposite of enabled, so a failed
     * request to turn it on sets it unchecked.
     */
    public final void setRecommendFlag(final boolean enabled) {
        RequestApi.getInstance().updateRecommendFlag(enabled, new SingleDataCallback<Object>() {

            @Override
            protected void onDataParsed(JSONObject json, Object data) {
            }

            @Override
            public void onFailure(int code, String message, String detail) {
                // Unlike fetchIndividuationFlag, there is no isViewAttached check here; only the
                // null view check guards it.
                SettingActivity view = SettingPresenter.this.getView();
                if (view != null) {
                    view.setPushSwitchChecked(!enabled);
                }
            }
        });
    }
}
