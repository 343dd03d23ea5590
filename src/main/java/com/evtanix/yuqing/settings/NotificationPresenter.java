/*
 * Loads and changes notification switches for the notification settings screen.
 * loadNotificationSettings fills the view's title, subtitle and switch list from one reply.
 * updateNotificationSwitch sends a single switch change and reports only failures, through the
 * no-argument callback.
 */
package com.evtanix.yuqing.settings;

import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.bean.NotificationSettingData;
import com.evtanix.yuqing.bean.NotificationSwitchData;
import com.evtanix.yuqing.search.presenter.BasePresenter;
import com.evtanix.yuqing.view.activity.setting.NotificationSettingActivity;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class NotificationPresenter extends BasePresenter<NotificationSettingActivity> {
    public final void loadNotificationSettings(final String type) {
        Intrinsics.checkNotNullParameter(type, "type");
        RequestApi.getInstance().requestSwitchInfo(type, new SingleDataCallback<NotificationSettingData>() {
            @Override
            protected void onDataParsed(JSONObject json, NotificationSettingData data) {
                NotificationSettingActivity view;
                // A null payload changes nothing; each field present is applied on its own, so a
                // reply with only a switch list leaves the title and subtitle as they were.
                if (data != null) {
                    NotificationPresenter notificationPresenter = NotificationPresenter.this;
                    String title = data.getTitle();
                    // getView is read again for each field; a missing field or a null view skips
                    // only that part.
                    if (title != null && (view = notificationPresenter.getView()) != null) {
                        view.showTitleText(title);
                    }
                    String sub_title = data.getSub_title();
                    if (sub_title != null) {
                        NotificationSettingActivity view2 = notificationPresenter.getView();
                        if (view2 != null) {
                            view2.setSubTitle(sub_title);
                        }
                    }
                    List<NotificationSwitchData> switch_list = data.getSwitch_list();
                    if (switch_list != null) {
                        NotificationSettingActivity view3 = notificationPresenter.getView();
                        if (view3 != null) {
                            view3.applySwitchList(switch_list);
                        }
                    }
                }
            }
        });
    }

    /**
     * A null callback is allowed and means failures go unreported.
     */
    public final void updateNotificationSwitch(String type, boolean value, final Function0<Unit> callback) {
        RequestApi.getInstance().updateSwitchFlag(type, value, new SingleDataCallback<Object>() {
            @Override
            protected void onDataParsed(JSONObject json, Object data) {
            }

            @Override
            public void onFailure(int code, String message, String detail) {
                // The failure callback runs only while the view is attached, so a failure that
                // arrives after the screen closes is dropped.
                if (NotificationPresenter.this.isViewAttached()) {
                    Function0<Unit> onFailed = callback;
                    if (onFailed != null) {
                        onFailed.invoke();
                    }
                }
            }
        });
    }
}
