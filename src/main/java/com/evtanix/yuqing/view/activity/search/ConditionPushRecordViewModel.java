/*
 * Holds the state of the push record screen: the condition id set by the activity and the two
 * LiveData streams it observes. loadRecords asks RequestApi for one page of that condition's
 * records. The callback posts the parsed list to recordList, posts the caller's load flag to
 * loadingState on start and false on completion, and shows a toast on failure.
 */
package com.evtanix.yuqing.view.activity.search;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.bean.search.PushRecordList;
import com.evtanix.yuqing.common2.ToastUtils;

import org.json.JSONObject;

public final class ConditionPushRecordViewModel extends ViewModel {
    private String conditionId;
    private final MutableLiveData<Boolean> loadingState = new MutableLiveData();
    private final MutableLiveData<PushRecordList> recordList = new MutableLiveData();

    // Default-argument bridge: bit 2 of the mask means "load" was omitted and defaults to false
    public static void loadRecords$default(ConditionPushRecordViewModel viewModel, int page, boolean load, int mask, Object marker) {
        // For example, loadRecords$default(vm, 3, true, 2, null) calls loadRecords(3, false),
        // while mask 0 keeps the given flag.
        viewModel.loadRecords(page, (mask & 2) != 0 ? false : load);
    }

    public final MutableLiveData<Boolean> getLoadingState() {
        return this.loadingState;
    }

    public final MutableLiveData<PushRecordList> getRecordList() {
        return this.recordList;
    }

    public final void loadRecords(final int page, final boolean load) {
        // Uses whatever id was set last, which is null if setConditionId was never called.
        RequestApi.getInstance().requestPushRecords(conditionId, page, new SingleDataCallback<PushRecordList>() {
            @Override
            protected void onDataParsed(JSONObject json, PushRecordList parseData) {
                // postValue hands the value to the main thread, so it does not matter which thread
                // runs this callback.
                getRecordList().postValue(parseData);
            }

            @Override
            public void onFailure(int resultCode, String errorMessage, String errorTitle) {
                super.onFailure(resultCode, errorMessage, errorTitle);
                // Result code -30000 shows the network-busy message; any other failure shows the
                // reload message. On failure nothing is posted to recordList.
                ToastUtils.showToastRes(-30000 == resultCode ? R.string.s_network_busy : R.string.load_failed_reset);
            }

            @Override
            public void onStart() {
                super.onStart();
                // The caller's flag decides whether the progress bar shows; onComplete always
                // clears it with false.
                getLoadingState().postValue(load);
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                getLoadingState().postValue(Boolean.valueOf(false));
            }
        });
    }

    public final void setConditionId(String conditionId) {
        this.conditionId = conditionId;
    }
}
