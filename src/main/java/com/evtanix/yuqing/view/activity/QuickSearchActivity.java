/*
 * Hosts the quick-search fragment inside the rl_content container and routes activity results to
 * callbacks keyed by request code. startForResult and startForResultArray only store callbacks in
 * a lazily created SparseArray and launch nothing. onActivityResult calls the base class first,
 * then dispatchActivityResult looks up the callback for the returned code. A result whose code was
 * never registered is ignored.
 */
package com.evtanix.yuqing.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.view.activity.result.ActivityResultRequester;
import com.evtanix.yuqing.view.base.BaseActivity;
import com.evtanix.yuqing.view.fragment.main.QuickSearchFragment;

public class QuickSearchActivity extends BaseActivity implements ActivityResultRequester {
    private SparseArray<ActivityResultRequester.ActivityResultCallback> resultCallbacks;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quick_search;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        dispatchActivityResult(this, requestCode, resultCode, intent);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int setupWindow() {
        getWindow().getDecorView().setSystemUiVisibility(9472);
        return 1;
    }

    @Override
    protected void initContent() {
        super.initContent();
        // commitAllowingStateLoss lets the replace go through even after the activity's state has
        // been saved, and the tag identifies the fragment in the manager.
        getSupportFragmentManager().beginTransaction().replace(R.id.rl_content, new QuickSearchFragment(), "QuickSearchFragment").commitAllowingStateLoss();
    }

    @Override
    public void startForResultArray(@NonNull Integer[] requestCodes, @NonNull ActivityResultRequester.ActivityResultCallback resultCallback) {
        for (Integer intValue : requestCodes) {
            // Every code in the array gets the same callback, so one handler may receive results
            // for several codes.
            startForResult(intValue, resultCallback);
        }
    }

    @Override
    public void startForResult(int requestCode, @NonNull ActivityResultRequester.ActivityResultCallback resultCallback) {
        if (this.resultCallbacks == null) {
            this.resultCallbacks = new SparseArray<>();
        }
        // Registering a code twice keeps only the latest callback, because put overwrites the
        // existing entry.
        this.resultCallbacks.put(requestCode, resultCallback);
    }

    /**
     * Returns false when nothing was ever registered or no callback matches the code, and true
     * after the matching callback has run.
     */
    public boolean dispatchActivityResult(@NonNull Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
        SparseArray<ActivityResultRequester.ActivityResultCallback> sparseArray = this.resultCallbacks;
        if (sparseArray == null) {
            return false;
        }
        ActivityResultRequester.ActivityResultCallback activityResultCallback = sparseArray.get(requestCode);
        if (activityResultCallback == null) {
            return false;
        }
        activityResultCallback.onActivityResult(activity, requestCode, resultCode, data);
        return true;
    }
}
