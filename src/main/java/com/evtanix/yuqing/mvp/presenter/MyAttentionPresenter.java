/*
 * Backs the followed-companies screen. loadGroupList fetches the user's follow groups into
 * groupList and picks currentGroup. loadMonitorData then either shows an empty view or fetches
 * today's monitor counts for that group. selectGroup switches currentGroup from the picker and
 * reloads the counts, and onMonitorTypeClick opens the web list for the shown group. The
 * package-visible API prefix and host() are reused by the other group presenters.
 */
package com.evtanix.yuqing.mvp.presenter;

import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.ServerEnv;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.bean.attention.CombinationList;
import com.evtanix.yuqing.bean.attention.TodayMonitorData;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.myhttp.Server;
import com.evtanix.yuqing.search.presenter.BasePresenter;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.view.activity.attention.MyAttentionActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

/**
 * My followed companies: the user's follow groups, the group shown, and its counts of today's
 * monitor items.
 */
public class MyAttentionPresenter extends BasePresenter<MyAttentionActivity> {
    /**
     * Prefix of every group endpoint, as in "/combination/list", shared with the presenters of
     * this package.
     */
    static final String API = "/combination";

    /**
     * Replaced as a whole on each successful list load and never set to null.
     */
    private List<CombinationList.CombinationListDTO.AppDTO> groupList = new ArrayList<>();
    /**
     * Null when the user has no group. Otherwise, after a load or a pick, it is an element of
     * groupList.
     */
    private CombinationList.CombinationListDTO.AppDTO currentGroup;

    /**
     * Reads the current ServerEnv values on each call rather than caching them.
     */
    static String host() {
        return ServerEnv.getApiHost() + ServerEnv.getApiPath();
    }

    public List<CombinationList.CombinationListDTO.AppDTO> getGroupList() {
        return groupList;
    }

    public CombinationList.CombinationListDTO.AppDTO getCurrentGroup() {
        return currentGroup;
    }

    /** The group limits; the groups themselves load on every onResume. */
    public void loadInitialData() {
        GroupLimitConfig.load();
    }

    /**
     * Reloads the groups, keeps the shown group when it still exists (else the first one) and then
     * runs onLoaded.
     */
    public void loadGroupList(boolean showProgress, Function0<Unit> onLoaded) {
        if (showProgress && isViewAttached()) getView().showProgressBar(true);
        RequestApi.getInstance().getAsyncRequest(host(), API + "/list", null, new SingleDataCallback<CombinationList>() {
            @Override
            protected void onDataParsed(JSONObject json, CombinationList data) {
                // A missing level anywhere in the answer yields null, which then becomes an empty
                // list.
                List<CombinationList.CombinationListDTO.AppDTO> groups =
                        data == null || data.getCombinationList() == null ? null : data.getCombinationList().getApp();
                groupList = groups == null ? new ArrayList<>() : groups;
                CombinationList.CombinationListDTO.AppDTO shown = null;
                // The shown group is matched by seq, not by object, because the reload brings new
                // objects. For example, with seq 5 shown and an answer of [3, 5], the new 5 stays
                // shown; if 5 is gone, the first group, 3, is shown.
                for (CombinationList.CombinationListDTO.AppDTO group : groupList) {
                    if (currentGroup != null && group.getSeq() == currentGroup.getSeq()) shown = group;
                }
                currentGroup = shown != null ? shown : (groupList.isEmpty() ? null : groupList.get(0));
                // onLoaded runs only after currentGroup is settled, so it can call loadMonitorData
                // right away.
                if (isViewAttached() && onLoaded != null) onLoaded.invoke();
            }

            @Override
            public void onFailure(int errCode, String errMsg, String json) {
                super.onFailure(errCode, errMsg, json);
                ToastUtils.show(errMsg == null ? "" : errMsg);
            }

            @Override
            protected void onComplete() {
                // Hides the bar only when this call showed it, so a silent reload never hides a
                // bar opened by another call.
                if (showProgress && isViewAttached()) getView().showProgressBar(false);
            }
        });
    }

    public static void loadGroupList$default(MyAttentionPresenter presenter, boolean showProgress, Function0<Unit> onLoaded, int mask, Object marker) {
        // Bit 1 of mask means the caller left out showProgress, which then defaults to false.
        // onLoaded is passed on as given.
        presenter.loadGroupList((mask & 1) != 0 ? false : showProgress, onLoaded);
    }

    /** Shows the empty views when there is no group or the group has no member, else the counts. */
    public void loadMonitorData() {
        if (!isViewAttached()) return;
        if (currentGroup == null) {
            getView().showAddGroupEmptyView();
            return;
        }
        // A null count does not count as an empty group, so the counts are still requested.
        if (currentGroup.getCount() != null && currentGroup.getCount() == 0) {
            getView().showAddMemberEmptyView();
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("seq", currentGroup.getSeq());
        RequestApi.getInstance().getAsyncRequest(host(), API + "/today_monitor", params, new SingleDataCallback<TodayMonitorData>() {
            @Override
            protected void onDataParsed(JSONObject json, TodayMonitorData data) {
                if (!isViewAttached()) return;
                // hideScene clears any empty view before the counts are shown.
                getView().hideScene();
                getView().showTodayMonitorData(data);
            }
        });
    }

    /** Opens the list of today's monitor items of one kind ("whole" for all) of the shown group. */
    public void onMonitorTypeClick(String type) {
        if (!isViewAttached() || currentGroup == null) return;
        // For example, type "whole" and seq 5 give monitor/today?type=whole&seq=5 under the H5
        // URL.
        AppNavigator.openWebPage(getView(), Server.getH5Url() + "monitor/today?type=" + type + "&seq=" + currentGroup.getSeq(), 1, true);
    }

    /** The group picked in the popup, by seq. */
    public void selectGroup(String itemId) {
        for (CombinationList.CombinationListDTO.AppDTO group : groupList) {
            // The popup's item id is the seq as text, so seq 5 matches "5". An id that matches no
            // group changes nothing.
            if (String.valueOf(group.getSeq()).equals(itemId)) {
                currentGroup = group;
                if (isViewAttached()) getView().showGroupName(group);
                loadMonitorData();
                return;
            }
        }
    }
}
