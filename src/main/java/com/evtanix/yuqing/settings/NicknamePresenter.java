/*
 * Sends a nickname change for the edit-name screen and reports the outcome. The progress bar is
 * shown first, the shared UserSession nickname is updated only after the server accepts the
 * change, and the bar is hidden in onComplete.
 */
package com.evtanix.yuqing.settings;

import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.bean.user.UserInfo;
import com.evtanix.yuqing.login.UserSession;
import com.evtanix.yuqing.search.presenter.BasePresenter;
import com.evtanix.yuqing.view.activity.setting.EditNameActivity;
import com.evtanix.yuqing.view.base.BaseActivity;

import org.json.JSONObject;

public final class NicknamePresenter extends BasePresenter<EditNameActivity> {
    /**
     * Uses the generic key/value update with key nickname; the value is sent as given, with no
     * trimming or empty check here.
     */
    public final void updateNickname(final String nickname) {
        if (isViewAttached()) {
            EditNameActivity view = getView();
            if (view != null) {
                view.showProgressBar(true);
            }
        }
        RequestApi.getInstance().updateKeyValue("nickname", nickname, new SingleDataCallback<Object>() {
            @Override
            public void onFailure(int code, String message, String detail) {
                // Unlike the success path, this has no isViewAttached check; only the null view
                // check guards it.
                EditNameActivity view = NicknamePresenter.this.getView();
                if (view != null) {
                    view.onNameUpdateResult(false);
                }
            }

            @Override
            protected void onDataParsed(JSONObject json, Object obj) {
                // The session nickname is updated only while the view is attached, so a reply that
                // arrives after the screen closes leaves the cached nickname unchanged even though
                // the server accepted it.
                if (NicknamePresenter.this.isViewAttached()) {
                    UserInfo userInfo = UserSession.userInfo;
                    if (userInfo != null) {
                        userInfo.setNickname(nickname);
                    }
                    EditNameActivity view = NicknamePresenter.this.getView();
                    if (view != null) {
                        view.onNameUpdateResult(true);
                    }
                }
            }

            @Override
            protected void onComplete() {
                // Keeps the base class's completion handling, then hides the progress bar if the
                // screen is still attached.
                super.onComplete();
                if (NicknamePresenter.this.isViewAttached()) {
                    EditNameActivity view = NicknamePresenter.this.getView();
                    if (view != null) {
                        view.showProgressBar(false);
                    }
                }
            }
        });
    }
}
