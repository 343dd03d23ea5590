/*
 * Requests the two company-search subscription switches, push and WeChat, in one batch config call
 * and caches in a static flag whether all of them are off. The flag starts false and is
 * overwritten by the asynchronous callback, so readers see false until a response arrives.
 */
package com.evtanix.yuqing.utils.filter;

import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.bean.NotificationSwitchData;

import kotlin.collections.CollectionsKt;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class NotificationSwitchChecker {
    private NotificationSwitchChecker() {
    }

    public static final void fetchSwitchStatus() {
        RequestApi.getInstance().requestBatchConfig(
                CollectionsKt.listOf(new String[]{
                        "COMPANY_SEARCH_SUBSCRIBE_PUSH",
                        "COMPANY_SEARCH_SUBSCRIBE_WECHAT"
                }), new SingleDataCallback<List<NotificationSwitchData>>() {
                    @Override
                    public void onFailure(int retcode, String retmsg, String data) {
                        // A failed request resets the flag to false instead of keeping the last
                        // result.
                        allSwitchesOff = false;
                    }

                    @Override
                    protected void onDataParsed(JSONObject originData, List<NotificationSwitchData> entity) {
                        // True only when every returned switch has its flag set to false
                        boolean allOff = false;
                        if (entity != null) {
                            allOff = true;
                            for (NotificationSwitchData data : entity) {
                                // A null entry, or a flag that is true or null, counts as on. A
                                // non-null empty list skips the loop and leaves allOff true.
                                if (data == null || !Intrinsics.areEqual(data.getFlag(), Boolean.FALSE)) {
                                    allOff = false;
                                    break;
                                }
                            }
                        }
                        allSwitchesOff = allOff;
                    }
                });
    }

    public static boolean allSwitchesOff = false;

    public static final NotificationSwitchChecker instance = new NotificationSwitchChecker();
}
