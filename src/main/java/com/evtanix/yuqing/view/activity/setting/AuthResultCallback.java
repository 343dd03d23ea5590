/*
 * Handles the response of the WeChat login started from the push settings screen's "set WeChat"
 * entry. It passes the returned code to WechatHelper to request an access token, shows a success
 * toast, and then launches the mini program with the presenter's WeChat extra parameters.
 */
package com.evtanix.yuqing.view.activity.setting;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.PushSettingWechatExtra;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.settings.PushSettingPresenter;
import com.evtanix.yuqing.utils.ResourceUtils;
import com.evtanix.yuqing.utils.wechat.WechatHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class AuthResultCallback extends Lambda implements Function1 {
    private final PushSettingActivity activity;

    AuthResultCallback(PushSettingActivity pushSettingActivity) {
        super(1);
        this.activity = pushSettingActivity;
    }

    @Override
    public Object invoke(Object obj) {
        invoke((SendAuth.Resp) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(SendAuth.Resp authResp) {
        Intrinsics.checkNotNullParameter(authResp, "authResp");
        WechatHelper.INSTANCE.requestAccessToken(authResp.code);
        ToastUtils.showToast(ResourceUtils.getString2(R.string.auth_success_tips));
        // If the activity has no presenter, or the presenter has no WeChat extra,
        // launchMiniProgram is called with null.
        PushSettingPresenter wechatExtra =  activity.getPresenter();
        PushSettingWechatExtra wechatExtra2 = null;
        if(wechatExtra != null)
            wechatExtra2 = wechatExtra.getWechatExtra();
        WechatHelper.launchMiniProgram(wechatExtra2 != null ?
                wechatExtra2.getMini_program_param() :
                null);
    }
}
