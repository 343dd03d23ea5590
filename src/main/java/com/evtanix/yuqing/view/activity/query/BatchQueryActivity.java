/*
 * Picks a batch file and opens the result page. Either select button calls FileUploadHelper with
 * server id 2, and a successful upload that returns a file launches BatchQueryResultActivity.
 * Through ActivityResultRequester, callers register a callback for each request code, and
 * onActivityResult looks the code up and passes the result to that callback.
 */
package com.evtanix.yuqing.view.activity.query;

import android.content.Intent;
import android.util.SparseArray;
import android.view.View;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.HxFile;
import com.evtanix.yuqing.databinding.ActivityBatchQueryBinding;
import com.evtanix.yuqing.utils.FileUploadHelper;
import com.evtanix.yuqing.view.activity.result.ActivityResultRequester;
import com.evtanix.yuqing.view.base.BaseBindingActivity;

import kotlin.Unit;

/**
 * Batch query entry (AppNavigator "BatchSearchPage"): the user picks an Excel list of companies,
 * it is uploaded to the batch server (FileUploadHelper id 2, xls/xlsx only) and the result page
 * opens with the uploaded file. FilePicker hands its chooser and file-access results back through
 * ActivityResultRequester.
 */
public final class BatchQueryActivity extends BaseBindingActivity<ActivityBatchQueryBinding> implements ActivityResultRequester {
    /**
     * The upload server id handed to FileUploadHelper.
     */
    private static final int BATCH_UPLOAD_SERVER = 2;
    private ActivityBatchQueryBinding binding;
    private final SparseArray<ActivityResultCallback> resultCallbacks = new SparseArray<>();

    @Override
    public ActivityBatchQueryBinding getBinding() {
        // Keeps the inflated binding in a field so trackPage can reach the buttons, which means
        // getBinding must run before trackPage.
        binding = ActivityBatchQueryBinding.inflate(getLayoutInflater());
        return binding;
    }

    @Override
    protected void trackPage() {
        super.trackPage();
        showTitle(R.string.batch_query_entry_title);
        // Both buttons run the same pick-and-upload flow.
        binding.systemSelect.setOnClickListener(this::pickAndUpload);
        binding.wechatSelect.setOnClickListener(this::pickAndUpload);
    }

    private void pickAndUpload(View view) {
        FileUploadHelper.instance.pickAndUpload(this, BATCH_UPLOAD_SERVER, (HxFile file, Boolean success) -> {
            // Boolean.TRUE.equals treats a null success as a failure. A failed upload does nothing
            // here.
            if (Boolean.TRUE.equals(success) && file != null) {
                BatchQueryResultActivity.launcher.start(this, file);
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public void startForResult(int requestCode, ActivityResultCallback callback) {
        // A later registration for the same code replaces the earlier one, and callbacks stay
        // registered after they fire.
        resultCallbacks.put(requestCode, callback);
    }

    @Override
    public void startForResultArray(Integer[] requestCodes, ActivityResultCallback callback) {
        // Registers the one callback under each code.
        for (int requestCode : requestCodes) {
            startForResult(requestCode, callback);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes with no registered callback are ignored.
        ActivityResultCallback callback = resultCallbacks.get(requestCode);
        if (callback != null) {
            callback.onActivityResult(this, requestCode, resultCode, data);
        }
    }
}
