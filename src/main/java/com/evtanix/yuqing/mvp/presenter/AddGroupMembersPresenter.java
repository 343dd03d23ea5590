/*
 * Drives the add-members screen of a follow group. search sends the group seq, keyword and page to
 * the member search endpoint and shows the results, an empty marker or a retry marker. A clicked
 * company is added by a post that then marks its row. The last keyword is kept so onResume can
 * rerun page 1. setGroupSeq must come before any request, since each request reads the seq when it
 * is built.
 */
package com.evtanix.yuqing.mvp.presenter;

import android.text.TextUtils;

import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.bean.attention.AddGroupMemberData;
import com.evtanix.yuqing.common.util.event.EventBus;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.data.events.MessageEvent;
import com.evtanix.yuqing.data.firstpage.EmptyData;
import com.evtanix.yuqing.data.firstpage.NetworkErrorData;
import com.evtanix.yuqing.search.presenter.BasePresenter;
import com.evtanix.yuqing.view.activity.attention.AddGroupMembersActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

import org.json.JSONObject;

/**
 * Company search for adding members to a follow group, and the add itself.
 */
public class AddGroupMembersPresenter extends BasePresenter<AddGroupMembersActivity> {
    /**
     * -1 until setGroupSeq is called, and sent as is if a request starts earlier.
     */
    private int groupSeq = -1;
    private String keyword;

    public void setGroupSeq(int groupSeq) {
        this.groupSeq = groupSeq;
    }

    /** Back from a company page: the search runs again so the added marks are current. */
    public void onResume() {
        // Reloads page 1 whatever page was shown last.
        if (!TextUtils.isEmpty(keyword)) search(1, keyword);
    }

    public void search(int page, String keyword) {
        this.keyword = keyword;
        // An empty keyword clears the list without a request; it is still stored, so onResume then
        // does nothing.
        if (TextUtils.isEmpty(keyword)) {
            if (isViewAttached()) getView().onListLoaded(Collections.emptyList(), null);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("seq", groupSeq);
        params.put("keyword", keyword);
        params.put("page", page);
        params.put("page_size", 20);
        RequestApi.getInstance().getAsyncRequest(MyAttentionPresenter.host(), MyAttentionPresenter.API + "/member/search", params,
                new SingleDataCallback<AddGroupMemberData>() {
                    @Override
                    protected void onDataParsed(JSONObject json, AddGroupMemberData data) {
                        if (!isViewAttached()) return;
                        // A null answer or an empty first page shows the empty marker, whose
                        // action does nothing; an empty later page goes to onDataLoaded like any
                        // other.
                        if (data == null || data.getItems() == null || (page == 1 && data.getItems().isEmpty())) {
                            getView().onListLoaded(Collections.singletonList(new EmptyData(() -> Unit.INSTANCE)), null);
                        } else {
                            getView().onDataLoaded(data);
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg, String json) {
                        // The super call keeps the base callback's own failure handling; the retry
                        // marker then repeats this same page and keyword.
                        super.onFailure(errCode, errMsg, json);
                        if (!isViewAttached()) return;
                        getView().onListLoaded(Collections.singletonList(new NetworkErrorData(() -> {
                            search(page, keyword);
                            return Unit.INSTANCE;
                        })), null);
                    }
                });
    }

    /** Adds the clicked company to the group and marks its row as added. */
    public void onMemberClick(int position, AddGroupMemberData.ItemsDTO item) {
        // Rows already marked as added are skipped, so a second tap sends nothing.
        if (item == null || item.isAdd()) return;
        Map<String, Object> params = new HashMap<>();
        params.put("seq", groupSeq);
        params.put("orgid", item.getOrg_id());
        RequestApi.getInstance().postPlainRequest(MyAttentionPresenter.host(), MyAttentionPresenter.API + "/member/add", params,
                new SingleDataCallback<Object>() {
                    @Override
                    protected void onDataParsed(JSONObject json, Object data) {
                        // The item is marked even when the view has gone; only the row redraw
                        // needs an attached view.
                        item.setAdd(true);
                        // MessageEvent(9) is posted on the EventBus before the redraw, whether or
                        // not the view is attached.
                        EventBus.post(new MessageEvent(9));
                        if (isViewAttached()) getView().refreshItem(position);
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg, String json) {
                        super.onFailure(errCode, errMsg, json);
                        // A null message shows as an empty toast.
                        ToastUtils.show(errMsg == null ? "" : errMsg);
                    }
                });
    }
}
