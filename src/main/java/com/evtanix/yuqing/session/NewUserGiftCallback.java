/*
 * Handles the reply of the new-user task. Only a reply whose is_success is exactly Boolean.TRUE
 * stores the pending gift flag and then shows the SVIP gift popup; anything else, including null
 * data, is ignored.
 */
package com.evtanix.yuqing.session;

import com.evtanix.yuqing.bean.user.UserAccomplishData;
import com.evtanix.yuqing.network.ApiCallback;
import com.evtanix.yuqing.utils.SpUtils;
import com.evtanix.yuqing.view.dialog.vip.NewUserSvipGiftPopup;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class NewUserGiftCallback extends ApiCallback<UserAccomplishData> {
    NewUserGiftCallback() {
    }

    @Override
    protected void onSuccess(JSONObject json, UserAccomplishData data) {
        boolean success = data == null ? false : Intrinsics.areEqual(data.is_success(), Boolean.TRUE);
        if (!success) {
            return;
        }
        SpUtils.putBoolean("yq_sp_info", "new_user_svip_gift_pending", true);
        NewUserSvipGiftPopup.postShow();
    }
}
