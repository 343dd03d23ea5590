/*
 * Loads one page of a follow group's monitor list of the given type, 20 items per page, and hands
 * the fragment the data, an empty marker or a retry marker. The group seq comes from the caller
 * or, when that is 0, from the group the hosting MyAttentionActivity's presenter currently shows.
 */
package com.evtanix.yuqing.mvp.presenter;

import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.bean.attention.CombinationList;
import com.evtanix.yuqing.bean.attention.MonitorData;
import com.evtanix.yuqing.data.firstpage.EmptyData;
import com.evtanix.yuqing.data.firstpage.NetworkErrorData;
import com.evtanix.yuqing.search.presenter.BasePresenter;
import com.evtanix.yuqing.view.activity.attention.MyAttentionActivity;
import com.evtanix.yuqing.view.fragment.search.MyAttentionFragment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

import org.json.JSONObject;

/**
 * One page of a follow group's monitor items of one kind (news, legal, listen, manage).
 */
public class AttentionPresenter extends BasePresenter<MyAttentionFragment> {

    /**
     * mode is the group's seq; 0 (the fragment's first load, before the page handed it a group)
     * stands for the group the page shows, and nothing loads while the page shows none.
     */
    public void requestData(int page, String type, int mode) {
        // For example, mode 0 while the page shows group 7 sends seq 7, and mode 3 sends 3
        // whatever the page shows.
        int seq = mode != 0 ? mode : shownGroupSeq();
        if (seq == 0) return;
        Map<String, Object> params = new HashMap<>();
        params.put("seq", seq);
        params.put("type", type);
        params.put("page", page);
        params.put("page_size", 20);
        RequestApi.getInstance().getAsyncRequest(MyAttentionPresenter.host(), MyAttentionPresenter.API + "/monitor_list", params,
                new SingleDataCallback<MonitorData>() {
                    @Override
                    protected void onDataParsed(JSONObject json, MonitorData data) {
                        if (!isViewAttached()) return;
                        // An empty or missing first page shows the empty marker, whose action
                        // reloads page 1 with the seq resolved above; an empty list on a later
                        // page still goes to onDataLoaded, and a null one on a later page shows
                        // nothing.
                        if (page == 1 && (data == null || data.getList() == null || data.getList().isEmpty())) {
                            getView().onListLoaded(Collections.singletonList(new EmptyData(() -> {
                                requestData(1, type, seq);
                                return Unit.INSTANCE;
                            })));
                        } else if (data != null && data.getList() != null) {
                            getView().onDataLoaded(data);
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg, String json) {
                        super.onFailure(errCode, errMsg, json);
                        if (!isViewAttached()) return;
                        // The retry reuses the resolved seq, so it asks for the same group even if
                        // the page has switched groups since.
                        getView().onListLoaded(Collections.singletonList(new NetworkErrorData(() -> {
                            requestData(page, type, seq);
                            return Unit.INSTANCE;
                        })));
                    }
                });
    }

    /** The seq of the group MyAttentionActivity shows, 0 while it shows none. */
    private int shownGroupSeq() {
        // Returns 0 when the view is detached, when it sits in another activity, or when the
        // presenter or its current group is null.
        if (!isViewAttached() || !(getView().getActivity() instanceof MyAttentionActivity)) return 0;
        MyAttentionPresenter pagePresenter = ((MyAttentionActivity) getView().getActivity()).getPresenter();
        CombinationList.CombinationListDTO.AppDTO group = pagePresenter == null ? null : pagePresenter.getCurrentGroup();
        return group == null ? 0 : group.getSeq();
    }
}
