/*
 * Holds the batch id and runs page requests for the result screen, publishing each parsed page
 * through batchInfo and request progress through loading. The batch id must be set before
 * loadPage, because every request sends the stored id. Values are posted rather than set, so
 * observers get them on the main thread.
 */
package com.evtanix.yuqing.view.activity.query;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.bean.BatchListInfo;
import com.evtanix.yuqing.common2.ToastUtils;

import org.json.JSONObject;

public final class BatchQueryResultViewModel extends ViewModel {

    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private final MutableLiveData<BatchListInfo> batchInfo = new MutableLiveData<>();
    private String batchId;

    public final MutableLiveData<BatchListInfo> getBatchInfo() {
        return batchInfo;
    }

    public final MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public final void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public final void loadPage(int pageNo, boolean isRefresh) {
        RequestApi.getInstance().requestBatchExport(batchId, pageNo,new SingleDataCallback<BatchListInfo>() {
            @Override
            public void onStart() {
                super.onStart();
                // The spinner state equals isRefresh, and onComplete resets it to false.
                getLoading().postValue(isRefresh);
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                getLoading().postValue(false);
            }

            @Override
            public void onFailure(int code, String msg, String result) {
                super.onFailure(code, msg, result);
                // Code -30000 gets the network-busy message and any other code the generic failure
                // message. Nothing is posted to batchInfo, so the screen keeps its previous state.
                ToastUtils.showToastRes(code == -30000 ? R.string.s_network_busy : R.string.load_failed_reset);
            }

            @Override
            protected void onDataParsed(JSONObject jsonObj, BatchListInfo bean) {
                // postValue hands the bean to the main thread. If two pages are posted before it
                // runs, observers see only the later one.
                getBatchInfo().postValue(bean);
            }
        });
    }
}
