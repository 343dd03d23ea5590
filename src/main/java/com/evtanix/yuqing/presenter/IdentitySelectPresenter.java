/*
 * Fetches the identity list from "/user/identity/list" and hands it to the view's setDatas when
 * the server answers with a non-empty list. Failures are not handled here, so the view keeps the
 * list it already shows.
 */
package com.evtanix.yuqing.presenter;

import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.ServerEnv;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.bean.IdentityData;
import com.evtanix.yuqing.search.presenter.BasePresenter;
import com.evtanix.yuqing.view.activity.IdentitySelectActivity;

import java.util.List;

import org.json.JSONObject;

/**
 * The identities offered on the identity screen: the server's list replaces the packaged default
 * (default_identity.json) when it answers.
 */
public class IdentitySelectPresenter extends BasePresenter<IdentitySelectActivity> {

    public void loadData() {
        RequestApi.getInstance().getAsyncRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/user/identity/list", null,
                new SingleDataCallback<List<IdentityData>>() {
                    @Override
                    protected void onDataParsed(JSONObject json, List<IdentityData> data) {
                        // A null or empty answer is ignored, so the view keeps its existing list
                        // instead of showing none.
                        if (isViewAttached() && data != null && !data.isEmpty()) getView().setDatas(data);
                    }
                });
    }
}
