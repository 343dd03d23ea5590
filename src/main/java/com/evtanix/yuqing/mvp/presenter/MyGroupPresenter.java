/*
 * Backs the group list screen. refresh fetches the follow groups and makes them the view's data;
 * on failure the data becomes a single NetworkErrorData item whose retry repeats the same refresh.
 * deleteGroups posts the selected seqs and, on success, reloads the list silently with
 * refresh(false, null). The list comes from the same "/list" endpoint that MyAttentionPresenter
 * uses.
 */
package com.evtanix.yuqing.mvp.presenter;

import android.text.TextUtils;

import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.bean.attention.CombinationList;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.data.firstpage.NetworkErrorData;
import com.evtanix.yuqing.search.presenter.BasePresenter;
import com.evtanix.yuqing.view.activity.attention.MyGroupActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

/**
 * My follow groups: the list, and deleting groups.
 */
public class MyGroupPresenter extends BasePresenter<MyGroupActivity> {

    public void refresh(boolean showProgress, Function0<Unit> onLoaded) {
        if (showProgress && isViewAttached()) getView().showProgressBar(true);
        RequestApi.getInstance().getAsyncRequest(MyAttentionPresenter.host(), MyAttentionPresenter.API + "/list", null,
                new SingleDataCallback<CombinationList>() {
                    @Override
                    protected void onDataParsed(JSONObject json, CombinationList data) {
                        if (!isViewAttached()) return;
                        // A List<Object>, so the same setData takes either group rows or the error
                        // row.
                        ArrayList<Object> groups = new ArrayList<>();
                        if (data != null && data.getCombinationList() != null && data.getCombinationList().getApp() != null) {
                            groups.addAll(data.getCombinationList().getApp());
                        }
                        getView().setData(groups);
                        // onLoaded runs only after the view holds the new data, and the failure
                        // path never calls it.
                        if (onLoaded != null) onLoaded.invoke();
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg, String json) {
                        super.onFailure(errCode, errMsg, json);
                        if (!isViewAttached()) return;
                        ArrayList<Object> error = new ArrayList<>();
                        // The retry captures the original showProgress and onLoaded, so a retry
                        // behaves like the first call.
                        error.add(new NetworkErrorData(() -> {
                            refresh(showProgress, onLoaded);
                            return Unit.INSTANCE;
                        }));
                        getView().setData(error);
                    }

                    @Override
                    protected void onComplete() {
                        if (showProgress && isViewAttached()) getView().showProgressBar(false);
                    }
                });
    }

    public static void refresh$default(MyGroupPresenter presenter, boolean showProgress, Function0<Unit> onLoaded, int mask, Object marker) {
        // Bit 1 of mask defaults showProgress to false and bit 2 defaults onLoaded to null, so
        // mask 3 gives refresh(false, null).
        presenter.refresh((mask & 1) != 0 ? false : showProgress, (mask & 2) != 0 ? null : onLoaded);
    }

    /** Deletes the groups of these seqs, then reloads the list. */
    public void deleteGroups(List<Integer> seqs) {
        // A null or empty selection posts nothing.
        if (seqs == null || seqs.isEmpty()) return;
        Map<String, Object> params = new HashMap<>();
        // The seqs are sent comma-joined, so [2, 9] becomes "2,9".
        params.put("seqs", TextUtils.join(",", seqs));
        RequestApi.getInstance().postPlainRequest(MyAttentionPresenter.host(), MyAttentionPresenter.API + "/delete", params,
                new SingleDataCallback<Object>() {
                    @Override
                    protected void onDataParsed(JSONObject json, Object data) {
                        // Reloads without a progress bar or callback, so the view simply receives
                        // the new list.
                        refresh(false, null);
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg, String json) {
                        super.onFailure(errCode, errMsg, json);
                        ToastUtils.show(errMsg == null ? "" : errMsg);
                    }
                });
    }
}
