/*
 * Loads the message list through MyHttpMgr and keeps it in messagesInfoList, which the attached
 * MessagesFragment reads whenever it is told to refresh through updateUi.
 */
package com.evtanix.yuqing.view.fragment.messages;

import com.evtanix.yuqing.bean.MessagesInfo;
import com.evtanix.yuqing.myhttp.HttpHandlerListImpl;
import com.evtanix.yuqing.myhttp.MyHttpMgr;
import com.evtanix.yuqing.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MessagesPresenter extends BasePresenter<MessagesFragment> {

    /**
     * Replaced only when a request returns a non-empty list, so an empty or null result leaves the
     * earlier items in place.
     */
    public List<MessagesInfo> messagesInfoList = new ArrayList<>();

    public void getMessagesList() {
        MyHttpMgr.Instance().getMessageList(new HttpHandlerListImpl<MessagesInfo>() {
            @Override
            protected void onSuccess(JSONObject response, List<MessagesInfo> list) {
                // The response can arrive after the view has detached, and mView is only touched
                // while attached.
                if (!isAttached()) {
                    return;
                }
                if (list != null && list.size() > 0) {
                    messagesInfoList.clear();
                    messagesInfoList.addAll(list);
                }
                mView.updateUi();
            }

            @Override
            public void onFailure(int responseCode, String errorMsg) {
                super.onFailure(responseCode, errorMsg);
                if (!isAttached()) {
                    return;
                }
                // A failure still refreshes the view, which then shows whatever list was kept from
                // before.
                mView.updateUi();
            }
        });
    }
}
