/*
 * Posts to the combination API either a rename of an existing group (with its seq) or the creation
 * of a new group. On success both paths hand the saved name and the group's seq to the view's
 * finishWithResult, so the screen ends the same way either way. A failure shows the server's
 * message and leaves the screen open for another try.
 */
package com.evtanix.yuqing.mvp.presenter;

import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.bean.attention.AddGroupResult;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.search.presenter.BasePresenter;
import com.evtanix.yuqing.view.activity.attention.ModifyGroupNameActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Creates a follow group or renames one; the screen closes with the saved name.
 */
public class ModifyGroupNamePresenter extends BasePresenter<ModifyGroupNameActivity> {

    /**
     * The seq passed in goes back to the view unchanged together with the new name, since a rename
     * keeps the group's seq.
     */
    public void modifyGroupName(int seq, String name) {
        Map<String, Object> params = new HashMap<>();
        params.put("seq", seq);
        params.put("type_name", name);
        RequestApi.getInstance().postPlainRequest(MyAttentionPresenter.host(), MyAttentionPresenter.API + "/rename", params,
                new SingleDataCallback<Object>() {
                    @Override
                    protected void onDataParsed(JSONObject json, Object data) {
                        if (isViewAttached()) getView().finishWithResult(name, seq);
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg, String json) {
                        super.onFailure(errCode, errMsg, json);
                        ToastUtils.show(errMsg == null ? "" : errMsg);
                    }
                });
    }

    public void createGroup(String name) {
        Map<String, Object> params = new HashMap<>();
        params.put("type_name", name);
        RequestApi.getInstance().postPlainRequest(MyAttentionPresenter.host(), MyAttentionPresenter.API + "/add", params,
                new SingleDataCallback<AddGroupResult>() {
                    @Override
                    protected void onDataParsed(JSONObject json, AddGroupResult data) {
                        // A new group's seq exists only in the answer, so the screen stays open
                        // when no AddGroupResult was parsed.
                        if (isViewAttached() && data != null) getView().finishWithResult(name, data.getSeq());
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg, String json) {
                        super.onFailure(errCode, errMsg, json);
                        ToastUtils.show(errMsg == null ? "" : errMsg);
                    }
                });
    }
}
