/*
 * Keeps the push-notification configuration for the push settings screen as a list of groups. Each
 * group holds items that may hold children, and all are matched by their type string. The list
 * starts from the cached file default_push_setting.json, is replaced and saved whenever
 * loadPushSettings gets a reply, and is patched in place by updatePushSetting after the server
 * accepts a change. The email and WeChat lookups parse the extra JSON of the top-level EMAIL_ALL
 * and WECHAT_ALL items, so they reflect the last loaded or cached data.
 */
package com.evtanix.yuqing.settings;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.api.ListDataCallback;
import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.bean.PushSettingChildData;
import com.evtanix.yuqing.bean.PushSettingData;
import com.evtanix.yuqing.bean.PushSettingEmailExtra;
import com.evtanix.yuqing.bean.PushSettingWechatExtra;
import com.evtanix.yuqing.common2.JsonUtils;
import com.evtanix.yuqing.search.presenter.BasePresenter;
import com.evtanix.yuqing.utils.FilterUtils;
import com.evtanix.yuqing.view.activity.setting.PushSettingActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class PushSettingPresenter extends BasePresenter<PushSettingActivity> {
    public static final Companion Companion = new Companion(null);
    /**
     * Replaced in the constructor by the cached list and later by each loaded reply; every reader
     * checks it for null.
     */
    private List<PushSettingData> defaultData = Collections.synchronizedList(new ArrayList());

    public PushSettingPresenter() {
        // The cached copy lets the lookups answer before the first network reply arrives.
        this.defaultData = FilterUtils.loadCachedList(MainApplication.getApplication(), "default_push_setting.json", PushSettingData.class);
    }

    /**
     * Stores the caller's list itself, so later flag changes through updateChildFlag change that
     * same list.
     */
    public static final void setDefaultData(PushSettingPresenter presenter, List list) {
        presenter.defaultData = list;
    }

    /**
     * Default-argument helper: when mask has the 4 bit set, for example mask 4 or 5, the callback
     * is replaced by null.
     */
    public static void updatePushSettingWithDefaults(PushSettingPresenter presenter, String type, boolean value, Function1 callback, int mask, Object marker) {
        presenter.updatePushSetting(type, value, (mask & 4) != 0 ? null : callback);
    }

    /**
     * Checks each item before its children and searches only one level of children, returning the
     * first match; for items A (children A1, A2) and B, looking for A2 checks A, A1, A2 and stops.
     * A null or empty type returns null without searching.
     */
    public final PushSettingChildData findChildByType(String type) {
        if (!(type == null || type.length() == 0)) {
            List<PushSettingData> list = this.defaultData;
            if (list != null) {
                for (PushSettingData pushSettingData : list) {
                    if (pushSettingData != null) {
                        List<PushSettingChildData> items = pushSettingData.getList();
                        if (items != null) {
                            for (PushSettingChildData item : items) {
                                // areEqual treats a null item type as no match rather than
                                // throwing.
                                if (Intrinsics.areEqual(item.getType(), type)) {
                                    return item;
                                }
                                List<PushSettingChildData> children = item.getChildren();
                                if (children != null) {
                                    for (PushSettingChildData child : children) {
                                        if (Intrinsics.areEqual(child.getType(), type)) {
                                            return child;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Only top-level items are checked, not children; the first EMAIL_ALL item ends the search
     * even if its extra yields no email.
     */
    public final String findEmail() {
        List<PushSettingData> list = this.defaultData;
        if (list != null) {
            for (PushSettingData pushSettingData : list) {
                if (pushSettingData != null) {
                    List<PushSettingChildData> items = pushSettingData.getList();
                    if (items != null) {
                        for (PushSettingChildData item : items) {
                            if (Intrinsics.areEqual(item.getType(), "EMAIL_ALL")) {
                                // The extra string is parsed on each call; a null parse result
                                // gives a null email.
                                PushSettingEmailExtra pushSettingEmailExtra = JsonUtils.fromJson(item.getExtra(), PushSettingEmailExtra.class);
                                return pushSettingEmailExtra == null ? null : pushSettingEmailExtra.getEmail();
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Like findEmail, returns the parsed extra of the first top-level WECHAT_ALL item, or null
     * when there is no such item or no list.
     */
    public final PushSettingWechatExtra getWechatExtra() {
        List<PushSettingData> list = this.defaultData;
        if (list != null) {
            for (PushSettingData pushSettingData : list) {
                if (pushSettingData != null) {
                    List<PushSettingChildData> items = pushSettingData.getList();
                    if (items != null) {
                        for (PushSettingChildData pushSettingChildData : items) {
                            if (Intrinsics.areEqual(pushSettingChildData.getType(), "WECHAT_ALL")) {
                                return JsonUtils.fromJson(pushSettingChildData.getExtra(), PushSettingWechatExtra.class);
                            }
                        }
                    }
                }
            }
            return null;
        }
        return null;
    }

    public final void loadPushSettings() {
        RequestApi.getInstance().requestPushConfig(new ListDataCallback<PushSettingData>() {
            @Override
            protected void onListParsed(JSONObject json, List<PushSettingData> list) {
                // If the screen has gone, the reply is dropped entirely, so neither the held list
                // nor the saved file changes.
                if (PushSettingPresenter.this.isViewAttached()) {
                    PushSettingPresenter pushSettingPresenter = PushSettingPresenter.this;
                    if (list != null) {
                        // The new list replaces the held data before saving, so the file and the
                        // lookups see the same reply.
                        PushSettingPresenter.setDefaultData(pushSettingPresenter, list);
                        pushSettingPresenter.saveDefaultData();
                        // Only top-level items are dispatched to the view; children are not
                        // examined here.
                        for (PushSettingData pushSettingData : list) {
                            if (pushSettingData != null) {
                                List<PushSettingChildData> items = pushSettingData.getList();
                                if (items != null) {
                                    for (PushSettingChildData pushSettingChildData : items) {
                                        String type = pushSettingChildData.getType();
                                        if (type != null) {
                                            // The hash comparison narrows the choice and the
                                            // equals call confirms it. PUSH_ALL, EMAIL_ALL and
                                            // WECHAT_ALL each update their own section with the
                                            // group and the item; any other type is skipped.
                                            int hashCode = type.hashCode();
                                            if (hashCode != -1735084324) {
                                                if (hashCode != 613311038) {
                                                    if (hashCode == 2144184552 && type.equals("WECHAT_ALL")) {
                                                        PushSettingActivity view = pushSettingPresenter.getView();
                                                        if (view != null) {
                                                            view.updateWechatSetting(pushSettingData, pushSettingChildData);
                                                        }
                                                    }
                                                } else if (type.equals("EMAIL_ALL")) {
                                                    PushSettingActivity view = pushSettingPresenter.getView();
                                                    if (view != null) {
                                                        view.updateEmailSetting(pushSettingData, pushSettingChildData);
                                                    }
                                                }
                                            } else if (type.equals("PUSH_ALL")) {
                                                PushSettingActivity view = pushSettingPresenter.getView();
                                                if (view != null) {
                                                    view.updateMessageSetting(pushSettingData, pushSettingChildData);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    public final void saveDefaultData() {
        PushSettingActivity view = getView();
        // Writes to the same file name the constructor reads from; with no attached view the
        // context passed is null.
        JsonUtils.saveListAsync(view == null ? null : view.getBaseContext(), this.defaultData, "default_push_setting.json");
    }

    /**
     * Sets the flag on the first item or child with this type, in the same search order as
     * findChildByType; a null or empty type, or a null flag, changes nothing. Only the in-memory
     * list changes, and nothing is saved here.
     */
    public final void updateChildFlag(String type, Boolean flag) {
        if (!(type == null || type.length() == 0) && flag != null) {
            List<PushSettingData> list = this.defaultData;
            if (list != null) {
                for (PushSettingData pushSettingData : list) {
                    if (pushSettingData != null) {
                        List<PushSettingChildData> items = pushSettingData.getList();
                        if (items != null) {
                            for (PushSettingChildData item : items) {
                                if (Intrinsics.areEqual(item.getType(), type)) {
                                    item.setFlag(flag);
                                    return;
                                }
                                List<PushSettingChildData> children = item.getChildren();
                                if (children != null) {
                                    for (PushSettingChildData child : children) {
                                        if (Intrinsics.areEqual(child.getType(), type)) {
                                            child.setFlag(flag);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The held list and the screen change only after the server accepts the change. The callback
     * gets true on success and false on failure, and is skipped once the view has detached.
     */
    public final void updatePushSetting(final String type, final boolean value, final Function1<? super Boolean, Unit> callback) {
        RequestApi.getInstance().updateSwitchFlag(type, value, new SingleDataCallback<Object>() {
            @Override
            protected void onDataParsed(JSONObject json, Object data) {
                if (PushSettingPresenter.this.isViewAttached()) {
                    PushSettingPresenter pushSettingPresenter = PushSettingPresenter.this;
                    // The flag is updated before the view re-reads the item through
                    // findChildByType, so the view shows the new value.
                    pushSettingPresenter.updateChildFlag(type, value);
                    String changedType = type;
                    // Only EMAIL_ALL and WECHAT_ALL refresh a screen section; other types change
                    // only the held flag.
                    if (Intrinsics.areEqual(changedType, "EMAIL_ALL")) {
                        PushSettingActivity view = pushSettingPresenter.getView();
                        if (view != null) {
                            // Unlike in loadPushSettings, the group argument is null here; only
                            // the re-found item is passed.
                            view.updateEmailSetting(null, pushSettingPresenter.findChildByType("EMAIL_ALL"));
                        }
                    } else if (Intrinsics.areEqual(changedType, "WECHAT_ALL")) {
                        PushSettingActivity view = pushSettingPresenter.getView();
                        if (view != null) {
                            view.updateWechatSetting(null, pushSettingPresenter.findChildByType("WECHAT_ALL"));
                        }
                    }
                    Function1<? super Boolean, Unit> onResult = callback;
                    if (onResult != null) {
                        onResult.invoke(Boolean.TRUE);
                    }
                }
            }

            @Override
            public void onFailure(int code, String message, String detail) {
                // A failure that arrives after the screen closes is not reported.
                if (PushSettingPresenter.this.isViewAttached()) {
                    Function1<? super Boolean, Unit> onResult = callback;
                    if (onResult != null) {
                        onResult.invoke(Boolean.FALSE);
                    }
                }
            }
        });
    }

    /**
     * Has no members beyond its constructors; the marker constructor just delegates to the private
     * one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
