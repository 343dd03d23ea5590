/*
 * Drives the screen for the one follow group whose seq was set by setGroupSeq. loadData fetches
 * that group's members and alert flag into the view, while setAlarm and deleteMembers post changes
 * through postChange. A successful change posts MessageEvent 9 on the EventBus and does not touch
 * the view, so the member list refreshes only through whoever listens for that event. A refused
 * change shows the server's message and runs an undo supplied by the caller. setGroupSeq should
 * run before any request, because every request sends groupSeq as "seq".
 */
package com.evtanix.yuqing.mvp.presenter;

import android.text.TextUtils;

import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.bean.attention.GroupMemberData;
import com.evtanix.yuqing.common.util.event.EventBus;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.data.events.MessageEvent;
import com.evtanix.yuqing.search.presenter.BasePresenter;
import com.evtanix.yuqing.view.activity.attention.GroupManagerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * One follow group: its members, its alert switch, and removing members. Changes are announced
 * with MessageEvent 9 (group data changed), on which the group screens reload.
 */
public class GroupManagerPresenter extends BasePresenter<GroupManagerActivity> {
    /**
     * Stays -1 until setGroupSeq runs, and every request sends it as "seq".
     */
    private Integer groupSeq = -1;

    public Integer getGroupSeq() {
        return groupSeq;
    }

    public void setGroupSeq(int groupSeq) {
        this.groupSeq = groupSeq;
    }

    public void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("seq", groupSeq);
        RequestApi.getInstance().getAsyncRequest(MyAttentionPresenter.host(), MyAttentionPresenter.API + "/members", params,
                new SingleDataCallback<GroupMemberData>() {
                    @Override
                    protected void onDataParsed(JSONObject json, GroupMemberData data) {
                        if (!isViewAttached()) return;
                        // The list is built even when data is null, so the view always receives a
                        // list, possibly empty, and drops the members it showed before.
                        ArrayList<Object> members = new ArrayList<>();
                        if (data != null) {
                            // An is_alarm of 1 checks the switch, and any other value, such as 0,
                            // unchecks it.
                            getView().setAlarmChecked(data.getIs_alarm() == 1);
                            if (data.getCodes() != null) members.addAll(data.getCodes());
                        }
                        getView().updateMembers(members);
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg, String json) {
                        super.onFailure(errCode, errMsg, json);
                        // A null message is shown as an empty string, so the toast call never
                        // receives null.
                        ToastUtils.show(errMsg == null ? "" : errMsg);
                    }
                });
    }

    /** Turns the group's alerts on or off; the switch goes back when the server refuses. */
    public void setAlarm(boolean on) {
        Map<String, Object> params = new HashMap<>();
        params.put("seq", groupSeq);
        params.put("is_alarm", on ? 1 : 0);
        // On refusal the switch is set to !on, the state it had before the user toggled it. For
        // example, turning alerts on and being refused unchecks the switch again.
        postChange("/alarm", params, () -> {
            if (isViewAttached()) getView().setAlarmChecked(!on);
        });
    }

    /** Removes the members of these seqs from the group. */
    public void deleteMembers(List<Integer> memberSeqs) {
        // Nothing is posted for a null or empty selection, so the server never receives an empty
        // code_seqs.
        if (memberSeqs == null || memberSeqs.isEmpty()) return;
        Map<String, Object> params = new HashMap<>();
        params.put("seq", groupSeq);
        // The seqs are sent comma-joined, so [4, 7, 12] becomes "4,7,12".
        params.put("code_seqs", TextUtils.join(",", memberSeqs));
        // The undo does nothing, because this presenter has not changed the view before the answer
        // arrives.
        postChange("/member/delete", params, () -> { });
    }

    /** Posts a change to the group: announced with MessageEvent 9; refused, the server's message shows and onRefused runs. */
    private void postChange(String path, Map<String, Object> params, Runnable onRefused) {
        RequestApi.getInstance().postPlainRequest(MyAttentionPresenter.host(), MyAttentionPresenter.API + path, params,
                new SingleDataCallback<Object>() {
                    @Override
                    protected void onDataParsed(JSONObject json, Object data) {
                        // The answer's data is ignored here; only the event tells listeners to
                        // reload.
                        EventBus.post(new MessageEvent(9));
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg, String json) {
                        super.onFailure(errCode, errMsg, json);
                        ToastUtils.show(errMsg == null ? "" : errMsg);
                        onRefused.run();
                    }
                });
    }
}
